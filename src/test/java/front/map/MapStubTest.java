package front.map;

import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import controllers.JobSitesController;
import controllers.JobsController;
import controllers.SettingsController;

import front.MainFrame;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.jxmapviewer.painter.CompoundPainter;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.WaypointPainter;

import support.DatabaseTest;
import support.Dialogs;
import support.Fixtures;
import support.MapStubProcess;
import support.TestDatabase;
import support.Ui;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Fixtures.fill;

/**
 * Geocoding and map tiles served by the stand-in in stubs/.
 */
class MapStubTest extends DatabaseTest {

    @BeforeEach
    void pointAtStub() throws Exception {
        // The stub is started once per JVM; later calls return the same base URL, which the tile
        // check below relies on.
        String stub = MapStubProcess.start();
        System.setProperty("grassworks.geocoding.url", stub);
        System.setProperty("grassworks.tiles.url", stub);
    }

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
    }

    /**
     * Unlike Fixtures.jobSite, no latitude or longitude is filled in, so the site's position comes
     * only from geocoding its address.
     */
    private JobSite addJobSite(String address) {
        JobSite jobSite = new JobSite(true);
        // Same "id: name" form as Fixtures.jobSite; the 1 assumes Ann Lee is the first account
        // added after the reset.
        fill(jobSite, Enums.STRING.ACCOUNT.toKey(), "1: Ann Lee");
        fill(jobSite, Enums.STRING.ADDRESS.toKey(), address);
        fill(jobSite, Enums.STRING.CITY.toKey(), "Springfield");
        fill(jobSite, Enums.STRING.STATE.toKey(), "MN");
        jobSite.setAspectDataFromJComponents(true);
        JobSitesController.addJobSite(jobSite);
        return jobSite;
    }

    @Test
    void addedJobSiteGetsCoordinatesFromItsAddress() throws Exception {
        Fixtures.account("Ann Lee", "ann@example.com");
        JobSite listed = addJobSite("12 Elm St");
        JobSite unlisted = addJobSite("9 Nowhere Ln");
        // The unlisted address brings up this pop-up, so waiting for it means both lookups have
        // returned before the positions are read.
        Dialogs.await("Address Not Found");
        // Reloaded so the positions checked are the saved ones, not the objects held in memory.
        TestDatabase.reload();

        assertEquals(44.9778, JobSitesController.getJobSiteFromID(listed.getIdentificationNumber()).getGeoPosition().getLatitude(), 1e-6);
        assertEquals(-93.2650, JobSitesController.getJobSiteFromID(listed.getIdentificationNumber()).getGeoPosition().getLongitude(), 1e-6);
        // A site the geocoder cannot place keeps the sentinel latitude.
        assertEquals(Enums.SENTINEL.VALUE.toDouble(), JobSitesController.getJobSiteFromID(unlisted.getIdentificationNumber()).getGeoPosition().getLatitude());
    }

    @Test
    void todaysJobsMapHasAWaypointPerJobAndHome() throws Exception {
        // The company position set here is drawn as the home waypoint.
        fill(SettingsController.getSettings(), Enums.STRING.LATITUDE.toKey(), "44.9537");
        fill(SettingsController.getSettings(), Enums.STRING.LONGITUDE.toKey(), "-93.0900");
        SettingsController.getSettings().setAspectDataFromJComponents(false);
        JobSite site = Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        JobType mowing = Fixtures.jobType("Mowing", 0);
        // Two jobs today assigned to "admin" and an unassigned one two days ahead: 2 job waypoints
        // + 1 home = 3.
        for (JobType jobType : List.of(mowing, Fixtures.jobType("Weeding", 0))) {
            Job job = Fixtures.newJob(site, jobType, false, System.currentTimeMillis(), Enums.STRING.SINGLE_OCCURRENCE, 1);
            JobsController.addJob(Fixtures.assign(job, "admin"), false);
        }
        Fixtures.job(site, Fixtures.jobType("Edging", 0), false, System.currentTimeMillis() + 2 * Fixtures.DAY);

        MainFrame frame = Ui.start();
        Ui.login(frame, "admin", "grassworks");
        Ui.menu(frame, "Today's Jobs");
        JobsMapPanel map = Ui.waitFor(() -> Ui.all(frame, JobsMapPanel.class, panel -> true).stream().findFirst().orElse(null));

        // Adds up the waypoints of every WaypointPainter in the overlay, in case jobs and home are
        // drawn by different painters.
        int waypoints = Ui.onEdt(() -> ((CompoundPainter<?>) map.MapViewer.getOverlayPainter()).getPainters().stream()
                .filter(painter -> painter instanceof WaypointPainter)
                .mapToInt(painter -> ((WaypointPainter<?>) painter).getWaypoints().size()).sum());
        // Both jobs share one site, so the count is one waypoint per job, not one per site.
        assertEquals(3, waypoints);

        Point jobPoint = Ui.onEdt(() -> {
            Point2D point = map.MapViewer.convertGeoPositionToPoint(site.getGeoPosition());
            return new Point((int) point.getX(), (int) point.getY());
        });
        GeoPosition centre = Ui.onEdt(map.MapViewer::getCenterPosition);
        // The press lands 200 px right of the job and the release on it, so the map must not pan
        // by the release; the click at the job then centres the map on the site.
        for (int event : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            // A drag ends with a press and a release apart; only a click, at the job, selects it.
            int x = event == MouseEvent.MOUSE_PRESSED ? jobPoint.x + 200 : jobPoint.x;
            Ui.onEdt(() -> map.dispatchEvent(new MouseEvent(map, event, System.currentTimeMillis(), 0, x, jobPoint.y, 1, false, MouseEvent.BUTTON1)));
            if (event == MouseEvent.MOUSE_RELEASED) {
                assertEquals(centre, Ui.onEdt(map.MapViewer::getCenterPosition));
            }
        }
        // Fixtures.jobSite placed the site at 44.9, -93.2, so after the click the centre is that
        // site.
        assertEquals(44.9, Ui.onEdt(map.MapViewer::getCenterPosition).getLatitude(), 1e-3);
        // start() only returns the running stub's URL here; it starts nothing new.
        assertTrue(map.MapViewer.getTileFactory().getInfo().getBaseURL().startsWith(MapStubProcess.start()));
        // Passes once the stub has logged a request ending in ".png", showing that tiles were
        // fetched from it.
        Ui.waitFor(() -> MapStubProcess.requests().stream().anyMatch(request -> request.endsWith(".png")) ? true : null);
    }
}
