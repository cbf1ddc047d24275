/*
 * Empty interface, so implementing it adds no methods to a type.
 */
package com.lanvebex.catjdialog;

public interface CATTreeWithLiveNameModel {
}
