// Replacement of MySDK's payment info type (stubs/).
package com.talrator.mysdk.api.billing;

public interface PayInfo {
}
