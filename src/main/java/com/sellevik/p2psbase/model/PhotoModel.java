/*
 * Empty subclass of BaseModel; it adds no fields or methods.
 */
package com.sellevik.p2psbase.model;

import com.sellevik.p2pswidget.core.BaseModel;

public class PhotoModel extends BaseModel {
}
