package util;

import back.jobsite.JobSite;
import back.jobtype.JobType;

import controllers.SettingsController;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

import util.misc.Enums;

public class Util {
    public static final long MS_IN_A_DAY = 1000L * 60L * 60L * 24L;

    /**
     * @param flatCharge to charge from beginning
     * @param pricePerArea rate of costs per area
     * @param area area in square feet, as job sites store it whatever the measurement system
     * @return the price to charge
     */
    public static float calculatePrice(float flatCharge, float pricePerArea, float area) {
        // Areas are scaled down by 1000 so pricePerArea applies per thousand units, e.g. 5000
        // becomes 5. Metric sites store their area in square feet too, so they are scaled alike.
        if (SettingsController.getMeasurementSystem() == Enums.MEASUREMENT_SYSTEM.IMPERIAL
                || SettingsController.getMeasurementSystem() == Enums.MEASUREMENT_SYSTEM.METRIC) {
            area = area / 1000f;
        }

        // Under any other measurement system the area is used unchanged.
        return (flatCharge + (pricePerArea * area));
    }

    /**
     * @param jobType type of job for which to get prices to apply
     * @param jobSite the site of the job, to get the area to charge apply to
     * @return the price to charge
     */
    public static float calculatePrice(JobType jobType, JobSite jobSite) {
        float flatCharge = jobType.getFlatCharge();
        float pricePerArea = jobType.getPricePerArea();
        // The area is truncated to a whole number before pricing, so 12.9 is priced as 12.
        float area = jobSite.getArea().intValue();

        return calculatePrice(flatCharge, pricePerArea, area);
    }

    /**
     * Placeholder with fixed 480x640 dimensions and no source or graphics; drawing it yields
     * nothing.
     */
    public static final Image DEFAULT_IMAGE = new Image() {
        @Override
        public int getWidth(ImageObserver observer) {
            return 480;
        }
        @Override
        public int getHeight(ImageObserver observer) {
            return 640;
        }
        @Override
        public ImageProducer getSource() {
            return null;
        }
        @Override
        public Graphics getGraphics() {
            return null;
        }
        @Override
        public Object getProperty(String name, ImageObserver observer) {
            return null;
        }
    };

    public static BufferedImage convertImageToBufferedImage(Image image) {
        final int WIDTH = 480;
        final int HEIGHT = 640;

        // The output is always 480x640 ARGB whatever the source size; larger images are cropped
        // and smaller ones leave transparent areas.
        BufferedImage bufferedImage = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = bufferedImage.getGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return bufferedImage;
    }
}
