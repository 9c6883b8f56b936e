// Stand-in for the payment gateway SDK's ResponseMessage, which is not served: PayOnline only passes it on, empty.
package com.airpay.airpaysdk_simplifiedotp;

public class ResponseMessage {
}
