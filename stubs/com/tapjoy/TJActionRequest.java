// Stand-in for the Tapjoy offerwall SDK: a purchase or reward request from a placement.
package com.tapjoy;

public interface TJActionRequest {
}
