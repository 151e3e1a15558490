// Stands in for the QQ open SDK's (not served) error of a failed QQ share or login.
package com.tencent.tauth;

public class UiError {
}
