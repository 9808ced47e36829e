// Replacement of MySDK's open purchase (stubs/): a purchase paid but not yet delivered.
package com.talrator.mysdk.core.billing;

public class OpenPurchaseResult {
}
