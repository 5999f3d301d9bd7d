// Stand-in for the Facebook SDK's FacebookAuthorizationException (the local sign-in never fails,
// so nothing throws it).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
