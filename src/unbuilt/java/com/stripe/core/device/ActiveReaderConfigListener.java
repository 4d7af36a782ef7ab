/*
 * Links a reader id with its offline config: the setter takes one such pair, and a Flow exposes
 * the pairs to collectors.
 */
package com.stripe.core.device;

import com.stripe.proto.terminal.terminal.pub.message.config.OfflineConfigPb;

import kotlin.Pair;

import kotlinx.coroutines.flow.Flow;

public interface ActiveReaderConfigListener {

  public Flow<Pair<String, OfflineConfigPb.ReaderOfflineConfigPb>> getReaderConfigFlow();

  public void setReaderOfflineConfig(String readerId, OfflineConfigPb.ReaderOfflineConfigPb config);

}
