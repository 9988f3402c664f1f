/*
 * Declares an empty final class with no fields or methods.
 */
package com.beltador.niuess.activity;

public final class DeviceOperationActivity$$ExternalSyntheticBackport0 {
}
