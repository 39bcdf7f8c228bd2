package front.map;

import back.jobs.Job;
import back.users.User;

import controllers.JobsController;
import controllers.SettingsController;
import controllers.UsersController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.painter.CompoundPainter;
import org.jxmapviewer.painter.Painter;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.Waypoint;
import org.jxmapviewer.viewer.WaypointPainter;

import util.misc.Enums;

public class JobsMapPanel extends MapPanel {

    /**
     * The base distance (in meters) away from a {@code Waypoint} to register a click at. This distance is multiplied
     * by the current zoom level. See {@link JobsMapPanel#addMouseFunctionality()}.
     */
    private static final int DISTANCE_THRESHOLD = 35;

    private JobSelectedOnMapListener JobSelectedListener = null;

    /** The user currently being viewed. Null if all {@code User}s are being viewed. */
    private String UserDisplayed = null;

    /** Displays today's {@code Job}s and listens for clicks on their {@code Waypoint}s. */
    public JobsMapPanel() {
        updateMap();
        addMouseFunctionality();
    }

    private void addMouseFunctionality() {
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e);
            }

            // A click, not any release, so the end of a drag that pans the map selects no job.
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // The jobs are fetched again on every click, so hit-testing follows the current
                // data even if the painters have not been refreshed.
                GeoPosition clickedPosition = calculateGeoPositionFromPixels(e.getPoint());

                ArrayList<Job> jobsDisplayed = new ArrayList<>();
                if(UserDisplayed == null) {
                    jobsDisplayed = JobsController.getTodaysJobs();
                }
                else {
                    jobsDisplayed = JobsController.getEmployeesJobsForToday(UserDisplayed); 
                }

                // Check if the user pressed any waypoints and open them up if they did.
                for(Job job : jobsDisplayed) {
                    GeoPosition jobPosition = job.getParentJobSite().getGeoPosition();

                    double distance = EarthSnapshot.calculateDistanceBetweenGeoPositions(jobPosition, clickedPosition);

                    /*
                     * The distance threshold that a user's click has to be within in order to register
                     * as clicking a Waypoint. Multiplies it by the current zoom level.
                     */
                    double distanceThreshold = (DISTANCE_THRESHOLD * MapViewer.getZoom());

                    // Fire a JobSelectedOnMap if the clicked position was within the threshold distance of the Waypoint.
                    if(distance < distanceThreshold) {
                        if(JobSelectedListener != null) {
                            JobSelectedListener.jobSelectedOnMapEventOccurred(job);
                        }
                        setNewCenterPositionWithZoomReset(jobPosition);
                    }
                }
            }
        });
    }

    /**
     * Updates the map with the proper {@code Waypoint}s by running
     * {@link JobsMapPanel#initializePainters(ArrayList)} with every {@code Job} for today.
     */
    public void updateMap() {
            initializePainters(JobsController.getTodaysJobs());
    }

    /** 
     * Sets the current {@code JXMapViewer}'s painter to be a route connecting every {@code JobSite} for the each 
     * employee and a {@code WaypointPainter} for each {@code JobSite}.
    */
    public void initializePainters(ArrayList<Job> todaysJobs) {
        ArrayList<String> todaysEmployeesUsernames = createTodaysEmployeeUsernames(todaysJobs);

        /* ArrayList of each employees' jobs*/
        ArrayList<ArrayList<Job>> eachEmployeesJobs = createEachEmployeesJobs(todaysEmployeesUsernames);

        List<Painter<JXMapViewer>> painters = new ArrayList<>();

        // Create a RoutePainter and WaypointPainter for each employee.
        for(int i = 0; i < todaysEmployeesUsernames.size(); i++) {
            User employee = UsersController.getUserFromUsername(todaysEmployeesUsernames.get(i));

            if(employee != null) {
                /* Create the GeoPositions to connect together. */
                ArrayList<GeoPosition> employeesJobSiteGeoPositions = createListOfGeoPositionsFromJobs(eachEmployeesJobs.get(i));

                // The route is built from the full list, including the start point (company or
                // first job).
                RoutePainter routePainter = new RoutePainter(employeesJobSiteGeoPositions, employee.getColor(), true);

                // Throws if the list is empty, which can happen when no company location is set
                // and the employee has no jobs.
                employeesJobSiteGeoPositions.remove(0);

                Set<Waypoint> waypoints = createWaypointSetFromJobs(eachEmployeesJobs.get(i));

                WaypointPainter<Waypoint> waypointPainter = new WaypointPainter<>();
                waypointPainter.setRenderer(new GrassWorksRenderer());
                waypointPainter.setWaypoints(waypoints);

                painters.add(routePainter);
                painters.add(waypointPainter);
            }
        }

        // Add a home Waypoint if one has been set.
        if (SettingsController.getCompanyGeoPosition().getLatitude() != Enums.SENTINEL.VALUE.toDouble()) {
            painters.add(homeWaypointPainter());
        }

        CompoundPainter<JXMapViewer> painter = new CompoundPainter<>(painters);

        MapViewer.setOverlayPainter(painter);
    }

    private ArrayList<String> createTodaysEmployeeUsernames(ArrayList<Job> todaysJobs) {
        ArrayList<String> todaysEmployeesUsernames = new ArrayList<>();
        for(Job job : todaysJobs) {
            // Usernames are collected in first-seen order, with duplicates skipped.
            String employeeUsername = (String) job.getAspectFromKey(Enums.STRING.ASSIGNED_TO.toKey()).getData();
            if(!todaysEmployeesUsernames.contains(employeeUsername)) {
                todaysEmployeesUsernames.add(employeeUsername);
            }
        }

        return todaysEmployeesUsernames;
    }

    private ArrayList<ArrayList<Job>> createEachEmployeesJobs(ArrayList<String> todaysEmployeesUsernames) {
            ArrayList<ArrayList<Job>> eachEmployeesJobs = new ArrayList<>();
            for(String employeeUsername : todaysEmployeesUsernames) {
                // Fetches from the controller rather than filtering todaysJobs, so it can differ
                // from the list passed to initializePainters.
                ArrayList<Job> employeesJobs = JobsController.getEmployeesJobsForToday(employeeUsername);

                eachEmployeesJobs.add(employeesJobs);
            }

            return eachEmployeesJobs;
    }

    /**
     * Creates a list of GeoPositions to connect together from the current list of {@code Job}s. If the Company's location
     * has been defined in Settings, uses it as the first position. Otherwise, uses the first JobSite's position.
     */
    private ArrayList<GeoPosition> createListOfGeoPositionsFromJobs(ArrayList<Job> jobs) {
        ArrayList<GeoPosition> geoPositions = new ArrayList<>();

        /* The Company's location in the Settings. */
        GeoPosition companyGeoPosition = SettingsController.getCompanyGeoPosition();

        // Use the first Job's location if the company's location has not been set.
        if(companyGeoPosition.getLatitude() == Enums.SENTINEL.VALUE.toDouble()) {
            // With no company location and no jobs, the list stays empty.
            if(!jobs.isEmpty()) {
                geoPositions.add(jobs.get(0).getParentJobSite().getGeoPosition());
            }
        } else {
            geoPositions.add(companyGeoPosition);
        }

        for(Job job : jobs) {
            GeoPosition jobsGeoPosition = job.getParentJobSite().getGeoPosition();

            // Job sites whose geocoding failed (sentinel latitude) are left out of the route.
            if(jobsGeoPosition.getLatitude() != Enums.SENTINEL.VALUE.toDouble()) {
                geoPositions.add(jobsGeoPosition);
            }
        }

        return geoPositions;
    }

    /**
     * Creates a Set of {@code Waypoint}s from the {@code Job}'s {@code JobSite}'s {@code GeoPosition}s location and whether
     * it has been completed.
     */
    private Set<Waypoint> createWaypointSetFromJobs(ArrayList<Job> jobs) {
        // Uses a HashSet; duplicate positions only collapse if GrassWorksWaypoint defines
        // equality, which the shown class does not.
        Set<Waypoint> waypoints = new HashSet<>();

        for(Job job : jobs) {
            waypoints.add(new GrassWorksWaypoint(job.getParentJobSite().getGeoPosition(), job.isCompleted(), false));
        }

        return waypoints;
    }

    /**
     * Returns the WaypointPainter for the home marker.
     */
    private WaypointPainter<Waypoint> homeWaypointPainter() {
        Set<Waypoint> waypoints = new HashSet<>();
        waypoints.add(new GrassWorksWaypoint(SettingsController.getCompanyGeoPosition(), false, true));

        WaypointPainter<Waypoint> waypointPainter = new WaypointPainter<>();
        waypointPainter.setRenderer(new GrassWorksRenderer());
        waypointPainter.setWaypoints(waypoints);

        return waypointPainter;
    }

    public void setJobsDisplayedToCertainEmployee(String username) {
        // Set the painters to have every job.
        if(username.equalsIgnoreCase(Enums.STRING.ALL_EMPLOYEES.toString())) {
            initializePainters(JobsController.getTodaysJobs());
            UserDisplayed = null;
        }
        else {
            initializePainters(JobsController.getEmployeesJobsForToday(username));
            UserDisplayed = username;
        }
    }

    public void setJobSelectedListener(JobSelectedOnMapListener jobSelectedListener) {
        this.JobSelectedListener = jobSelectedListener;
    }

}
