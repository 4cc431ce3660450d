/*
 * Public text fields for one points task, kept as received, so readers must parse or compare
 * values such as kind, status and reward themselves.
 */
package com.elbevia.icity.phone.a.b.model;

/**
 * A points task (parseTaskList, parseTaskResult).
 */
public class ChannelEntry {
	public String id;			// task_id
	public String kind;			// type ("1".."4")
	public String name;			// name
	public String description;	// description
	public String timesPerDay;	// times_perday
	public String status;		// status ("11" = done)
	public String enable;		// enable
	public String reward;		// reward (points)
	public String process;		// task_process
}
