/*
 * Unchecked exception that can carry a second, custom message besides the standard one. The custom
 * message is an empty string unless it is set through the constructor or the setter.
 */
package com.branovik.base.exception;

public class ApproveTaskException extends RuntimeException
{
  private String customMsg = "";

      private static final long serialVersionUID = -6237354795951526417L;

      public ApproveTaskException(String msg) {
        super(msg);
      }

      public ApproveTaskException(String msg, Throwable throwable)
      {
        super(msg, throwable);
      }

      /**
       * The first argument is returned by getCustomMsg, and the second becomes getMessage().
       */
      public ApproveTaskException(String cusMsg, String msg)
      {
        super(msg);
        this.customMsg = cusMsg;
      }

      public String getCustomMsg()
      {
        return this.customMsg;
      }

      public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
      }
    }
