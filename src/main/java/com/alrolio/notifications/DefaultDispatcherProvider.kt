/*
 * Makes DispatcherProvider concrete with nothing of its own, so every member it has must come from
 * the interface's defaults.
 */
package com.alrolio.notifications

class DefaultDispatcherProvider : DispatcherProvider
