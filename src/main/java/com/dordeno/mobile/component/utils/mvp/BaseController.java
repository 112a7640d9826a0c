/*
 * Base presenter that holds one view reference: the constructor attaches the given view,
 * detachView clears it, and checkViewAttached throws ViewNotAttachedException when no view is
 * held. Subclasses call checkViewAttached before using getView to fail fast on a detached view.
 */
package com.dordeno.mobile.component.utils.mvp;

public abstract class BaseController<T extends MvpView> implements MvpPresenter<T> {

    public T view;

    public BaseController(T view){
        // Passing null here leaves the controller detached, so isViewAttached returns false until
        // attachView is called with a view.
        attachView(view);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new ViewNotAttachedException();
    }

    public T getView(){
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * View not attached exception
     */
    public static class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Controller.attachView(MvpView) before requesting data to the Controller");
        }
    }

}
