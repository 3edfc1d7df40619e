#!/usr/bin/env bash
# exec-maven-plugin, generate-sources: unpacks the AARs (classes into target/classes, test AARs into
# target/test-classes), runs Debian's aapt for R (app package, extra packages) and the resource package
# that Robolectric reads. $1=basedir $2=target $3=app package $4=version $5=app's own extra R packages (a:b)
# Needs bash, unzip, java, aapt and android-framework-res.
set -euo pipefail
B=$1 T=$2 PKG=$3 VER=$4 OWN=$5 FW=/usr/share/android-framework-res/framework-res.apk
unpack() { # $1 dir of .aar  $2 unpack root  $3 classes dir  [$4 dir whose AARs are skipped]
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    [ -n "${4:-}" ] && [ -e "$4/$(basename "$f")" ] && continue
    d="$2/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
      unzip -qo "$f" -d "$d"
      # aapt 1 can't read: a format on an android: attr in declare-styleable (constraintlayout 2.x); <id name=".."/> (lifecycle 2.3, savedstate 1.1)
      if [ -d "$d/res/values" ]; then
        sed -i -E -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml
      fi
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$3"; done
  done
  return 0
}
unpack "$T/aar-files" "$T/aars" "$T/classes"
unpack "$T/test-aar-files" "$T/test-aars" "$T/test-classes" "$T/aar-files"   # test-only AARs: androidx.test:monitor
S=() P=("$OWN") A=()
for d in "$T"/aars/*; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && P+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')")
done
[ -d "$B/src/main/assets" ] && A=(-A "$B/src/main/assets")
G="$T/generated-sources/r"; mkdir -p "$G"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${S[@]}" "${A[@]}" --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J "$G" -F "$T/resources.ap_"
cat > "$G/${PKG//.//}/BuildConfig.java" <<JAVA
package $PKG;
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$PKG", BUILD_TYPE = "debug", VERSION_NAME = "$VER";
}
JAVA
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$T/resources.ap_" "$B/src/main/AndroidManifest.xml" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
