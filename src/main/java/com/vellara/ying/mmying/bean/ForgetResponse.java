/*
 * BaseResponse subtype with no fields of its own, giving this reply a distinct type.
 */
package com.vellara.ying.mmying.bean;

public class ForgetResponse extends BaseResponse {

}
