/*
 * Unchecked exception with no message, thrown by verifySignature() on a sum mismatch.
 */
package com.jalmezo.phoneflash.util;

public class SignatureMismatchException extends RuntimeException {
}
