/*
 * Treats its state array as the badge, the clicked View and the join point, and passes them to
 * DpRewardDramaView.onClickAdvice; it ignores run's arguments and returns null.
 */
package com.brivalio.video.show.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 点击事件的AroundClosure，执行DpRewardDramaView的点击处理
 */
public class DpRewardDramaViewClickClosure extends AroundClosure {
    public DpRewardDramaViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DpRewardDramaView.onClickAdvice((DpRewardDramaView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
