/* Stand-in for react-native-perf-logger (npm only): the app creates it at start and hands it to its React host. */
package com.reactnativeperflogger;

public class RNPerfLogger {}
