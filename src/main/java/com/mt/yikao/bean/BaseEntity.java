package com.mt.yikao.bean;

import java.io.Serializable;

/**
 * Base of the beans that travel in bundles and through Gson.
 */
public class BaseEntity implements Serializable {
}
