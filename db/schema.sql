-- GrassWorks schema for MariaDB. Columns follow each class's Aspects array; unset values are
-- stored as -999, so the references between tables are plain INT columns without foreign keys.
-- Dates are stored as the text the program writes (MM/dd/yyyy, or MM/dd/yyyy hh:mm a).

CREATE TABLE IF NOT EXISTS `accounts` (
    `id`             INT NOT NULL PRIMARY KEY,
    `accountName`    VARCHAR(255),
    `firstName`      VARCHAR(255),
    `lastName`       VARCHAR(255),
    `notes`          TEXT,
    `phoneNumber`    VARCHAR(64),
    `callAhead`      TINYINT(1),
    `email`          VARCHAR(255),
    `billingAddress` VARCHAR(255),
    `billingCity`    VARCHAR(255),
    `billingState`   VARCHAR(64),
    `billingCountry` VARCHAR(255),
    `billingZipCode` VARCHAR(32),
    `isTaxExempt`    TINYINT(1),
    `dateCreated`    VARCHAR(32)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `jobsites` (
    `id`              INT NOT NULL PRIMARY KEY,
    `account`         INT,
    `area`            INT,
    `sprinklerSystem` TINYINT(1),
    `propertyName`    VARCHAR(255),
    `address`         VARCHAR(255),
    `city`            VARCHAR(255),
    `state`           VARCHAR(64),
    `country`         VARCHAR(255),
    `zipCode`         VARCHAR(32),
    `latitude`        DOUBLE,
    `longitude`       DOUBLE
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `jobs` (
    `id`              INT NOT NULL PRIMARY KEY,
    `account`         INT,
    `jobSite`         INT,
    `jobType`         INT,
    `cost`            FLOAT,
    `discount`        INT,
    `isPaidFor`       TINYINT(1),
    `notes`           TEXT,
    `assignedTo`      VARCHAR(255),
    `calledAhead`     TINYINT(1),
    `isCompleted`     TINYINT(1),
    `startTime`       VARCHAR(32),
    `endTime`         VARCHAR(32),
    `temperature`     INT,
    `wind`            INT,
    `windDirection`   VARCHAR(32),
    `scheduledTime`   VARCHAR(32),
    `autoScheduled`   TINYINT(1),
    `scheduleType`    VARCHAR(64),
    `numOccurrences`  INT,
    `daysBetweenJobs` INT,
    `instance`        INT,
    `prepaid`         VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `jobtypes` (
    `id`            INT NOT NULL PRIMARY KEY,
    `name`          VARCHAR(255),
    `description`   TEXT,
    `pricePerArea`  FLOAT,
    `flatCharge`    FLOAT,
    `respitePeriod` INT,
    `group`         VARCHAR(255),
    `order`         INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `users` (
    `username`      VARCHAR(255) NOT NULL PRIMARY KEY,
    `password`      VARCHAR(64),
    `firstName`     VARCHAR(255),
    `licenseNumber` VARCHAR(255),
    `authority`     VARCHAR(16),
    `color`         VARCHAR(32),
    `dateCreated`   VARCHAR(32),
    `workLoad`      INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS `attachments` (
    `id`             INT NOT NULL PRIMARY KEY,
    `job`            INT,
    `attachmentType` VARCHAR(64),
    `image`          MEDIUMBLOB NOT NULL,
    `description`    TEXT,
    `checkNumber`    VARCHAR(64),
    `transactionID`  VARCHAR(255),
    `amount`         FLOAT,
    `date`           VARCHAR(32)
) DEFAULT CHARSET = utf8mb4;

-- The first user, to log in on a fresh install: admin / grassworks (change it after logging in).
INSERT IGNORE INTO `users` VALUES ('admin', UPPER(MD5('grassworks')), 'Admin', '', 'Max', 'Green', '01/01/2025', 5);
