/*
 * Checks each element of an annotated list with the bean Validator and reports only the first
 * violation it finds, translating that violation's message when it carries an i18n key. initialize
 * must run before isValid, because it fetches the Validator and I18nService from the Spring
 * context into the two fields. isValid stops at the first failing element and replaces the default
 * message with one built from that violation.
 */
package com.selbelor.validator;

import com.selbelor.annotation.ListValid;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.I18nService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.I18nVO;

import java.util.List;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.ws.rs.core.Response;

public class ListValidator implements ConstraintValidator<ListValid, List> {
  private Validator validator;
  private I18nService i18nService;
  
  @Override
  public void initialize(ListValid constraintAnnotation) {
    this.validator = SpringContextHelper.getBean(Validator.class);
    this.i18nService = SpringContextHelper.getBean(I18nService.class);
  }
  
  @Override
  public boolean isValid(List items, ConstraintValidatorContext context) {
    // A list that is not set is valid, as for the built-in constraints.
    if (items == null) {
      return true;
    }
    for (Object o : items) {
      Set<ConstraintViolation<Object>> constraintViolations = validator.validate(o);
      if (constraintViolations.size() > 0) {
        for (ConstraintViolation<Object> constraintViolation : constraintViolations) {
          context.disableDefaultConstraintViolation();  // 禁用默认的message的值
          String message = constraintViolation.getMessage();
          // A message such as "i18n_x:Fallback" is split on ':'. The part before the colon is
          // looked up as the key, and if the lookup does not succeed the part after the colon is
          // used. A message like "i18n_x" with no colon stays as written.
          if(message.startsWith("i18n")){
            Response response = i18nService.getResourceByKey(message.split(":")[0]);
            I18nVO result = (I18nVO)response.getEntity();
            if(ResponseCodeEnum.SUCCESS.getValue().equals(result.getStatusCode())){
              message = result.getValue();
            }else{
              if(message.split(":").length > 1){
                message = message.split(":")[1];
              }
            }
          }
          context.buildConstraintViolationWithTemplate(message).addConstraintViolation();
          return false;
        }
      }
    }
    return true;
  }
}
