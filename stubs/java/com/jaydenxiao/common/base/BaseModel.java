// Stand-in for the jaydenxiao common library's BaseModel (the app uses none).
package com.jaydenxiao.common.base;

public interface BaseModel {
}
