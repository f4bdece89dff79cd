// Stand-in for the Millennial Media ad SDK: it reaches no network and shows no ad.
package com.millennialmedia.android;

public class MMRequest {
}
