package com.fenvelin.code.base.event;

/**
 * Base type of the events a service hands to its EventRegisterAble.
 */
public abstract class AbstractEvent {
}
