package com.lanlanor.ubyexs.bean;

/**
 * 请求bean的父类。It adds no fields, so a subclass sends only its own fields in the JSON.
 */
public class BaseBean {

}
