/*
 * Holds a sentiment, per-key counts in insertion order, and a timestamp, with no behaviour of its
 * own.
 */
package app.list;

import com.obmebex.mobile.model.enumerators.Sentiment;

import java.util.LinkedHashMap;

public class SentimentSummary {
    public Sentiment sentiment;
    public LinkedHashMap<String, Long> counts = new LinkedHashMap<>();
    public long timestamp;
}
