/*
 * Stands in for the game's log server (com.cydevan.fusion.QualatecModule.HttpUtil): the user
 * behaviour logs POSTed as JSON to /osslogs/<method> are recorded under "osslogs/<method>". Its
 * GET /gamelogs/ad_time is a data file (data/files/203.0.113.10/gamelogs/ad_time).
 */
package com.qualatec.server;

final class GameLogRoutes {

	private GameLogRoutes() {
	}

	static void register(final BackendServer s) {
		s.route("203.0.113.10", "/osslogs/", r -> {
			s.record("osslogs/" + r.path.substring("/osslogs/".length()), r.body);
			return "0000";
		});
	}
}
