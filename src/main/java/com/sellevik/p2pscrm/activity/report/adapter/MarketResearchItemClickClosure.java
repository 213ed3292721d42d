/*
 * An AspectJ around-closure for a market research row click: state holds the listener, the clicked
 * view and the join point, in that order. run passes them to
 * MarketResearchItemClickListener.handleClick.
 */
package com.sellevik.p2pscrm.activity.report.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarketResearchItemClickClosure extends AroundClosure {
    public MarketResearchItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MarketResearchItemClickListener marketResearchItemClickListener = (MarketResearchItemClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        MarketResearchItemClickListener.handleClick(marketResearchItemClickListener, view, joinPoint);
        return null;
    }
}
