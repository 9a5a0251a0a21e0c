package gspace;

/** Stand-in for the misc mediation SDK's GSpace listener (not served by a registry); nothing calls a member of it. */
public interface GSpaceListener {
}
