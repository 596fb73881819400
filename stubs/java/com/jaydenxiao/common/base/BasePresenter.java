// Stand-in for the jaydenxiao common library's BasePresenter (the app uses none).
package com.jaydenxiao.common.base;

public abstract class BasePresenter {
}
