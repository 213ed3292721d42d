/*
 * Decodes a string response for the personnel filter and checks its status. On status 0 it parses
 * the response into the component's model and rebinds the component's adapter; any other status
 * shows the response message as a toast.
 */
package com.sellevik.p2pscomp.file.filter;

import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.file.model.PersonnelFilterModel;
import com.sellevik.p2pswidget.utils.JsonUtils;

class PersonnelFilterCallback implements RxCallback<String> {

    /**
     * The component whose model and adapter fields onNext writes to directly, so its adapter must
     * already exist when a response arrives.
     */
    final PersonnelFilterCompont component;

    PersonnelFilterCallback(PersonnelFilterCompont component) {
        this.component = component;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(String s) {
        String data = JsonUtils.getDecodeString(s);
        int status = JsonUtils.getJsonStatus(data);
        String msg = JsonUtils.getJsonMsg(data);

        // Any status other than 0, including 1, only shows msg and leaves the model as it was.
        if (status == 0) {
            component.mPersonnelFilterModel = JsonUtils.gsonToBean(data,PersonnelFilterModel.class);
            component.mAdapter.bindData(component.mPersonnelFilterModel);
        } else if(status == 1){
            ToastUtils.normal(msg);
        }else {
            ToastUtils.normal(msg);
        }
    }

}
