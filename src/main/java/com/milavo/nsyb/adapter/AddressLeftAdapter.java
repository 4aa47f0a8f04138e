/*
 * Declares an empty adapter class with no fields or behavior.
 */
package com.milavo.nsyb.adapter;

public class AddressLeftAdapter {
}
