// Stand-in for the Facebook SDK's FacebookException (the local sign-in never fails, so nothing throws it).
package com.facebook;

public class FacebookException extends RuntimeException {
}
