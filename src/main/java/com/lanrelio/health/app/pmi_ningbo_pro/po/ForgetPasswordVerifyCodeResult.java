/*
 * Response wrapper that adds a ForgetPasswordVerifyCodeInfo payload, stored in the data field, to
 * BaseResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class ForgetPasswordVerifyCodeResult extends BaseResult{
     private ForgetPasswordVerifyCodeInfo data;

     public ForgetPasswordVerifyCodeInfo getData() {
          return data;
     }

     public void setData(ForgetPasswordVerifyCodeInfo data) {
          this.data = data;
     }
}
