// Stand-in for the Amazon in-app purchasing fulfillment result.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
