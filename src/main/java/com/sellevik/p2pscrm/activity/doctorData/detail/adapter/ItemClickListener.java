/*
 * Sends a row click through RepeatClickAspect.throttleClick before it reaches the adapter's
 * listener2. onClick builds a join point from the static part set in the static initializer. It
 * packs the listener, view and join point into a ClickClosure and hands that to the aspect. If the
 * aspect proceeds, ClickClosure calls onClick_aroundBody0, which forwards the click only when a
 * listener is set.
 */
package com.sellevik.p2pscrm.activity.doctorData.detail.adapter;

import android.view.View;

import com.sellevik.p2psbase.click.RepeatClickAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class  ItemClickListener implements View.OnClickListener {

            /**
             * Set once by ajc$preClinit in the static block, so it is ready before any onClick
             * builds a join point.
             */
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            final ArticleDetailPeopleAdapter adapter;
            final int childPosition;
            final  Map map;

            ItemClickListener(ArticleDetailPeopleAdapter adapter,int childPosition,Map map){
                this.adapter=adapter;
                this.childPosition=childPosition;
                this.map=map;
            }

            @Override
            public void onClick(View view) {
                try {
                    JoinPoint joinPoint= Factory.makeJP(ajc$tjp_0,this,this,view);
                    RepeatClickAspect aspect =RepeatClickAspect.aspectOf();
                    ProceedingJoinPoint linkClosureAndJoinPoint=new ClickClosure(new Object[]{
                            this, view, joinPoint
                    }).linkClosureAndJoinPoint(69648);
                    //点击经过防重复点击切面处理
                    aspect.throttleClick(linkClosureAndJoinPoint);
                } catch (Throwable throwable) {
                    // Anything the aspect or listener throws leaves onClick unchanged, checked
                    // exceptions included, because rethrow casts it to a generic type.
                    throw rethrow(throwable);
                }
            }

    static final  void onClick_aroundBody0(ItemClickListener itemClickListener, View v, JoinPoint joinPoint) {
            // listener2 is read at click time, so a listener set after binding still receives
            // clicks.
            if(itemClickListener.adapter.listener2!=null){
                itemClickListener.adapter.listener2.onItemClick(v,itemClickListener.childPosition,itemClickListener.map);
            }
    }

    static  {ajc$preClinit();}

    private static void  ajc$preClinit(){
        Factory factory =new Factory("ArticleDetailPeopleAdapter.java",ItemClickListener.class);
        // Describes onClick as the method whose execution the aspect intercepts; every instance
        // shares this one static part.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.sellevik.p2pscrm.activity.doctorData.detail.adapter.ArticleDetailPeopleAdapter$1", "android.view.View", "v", "", "void"), 75);


    }

    //原样抛出异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
