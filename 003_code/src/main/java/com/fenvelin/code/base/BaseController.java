/*
 * Base for controllers, exposing a DistributedLock field that stays null when no such bean exists.
 */
package com.fenvelin.code.base;

import com.fenvelin.code.lock.DistributedLock;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseController {
    @Autowired(required = false)
    public DistributedLock lock;
}
