// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.MKSuggestionResult (a place suggestion result; only a parameter type of
// MKSearchListener, never produced by the stand-in MKSearch).
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
