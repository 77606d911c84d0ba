package com.pellevex.basetools.ui;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Izbor fajla ili foldera: execute() otvara izbor u folderu aLokacija i vraca true kad je nesto
 * izabrano; izabraniFajl() daje apsolutnu putanju izbora.
 */
public class IzborFajlaDialog {

    private final Frame owner;
    private final JFileChooser chooser;
    private String izabrani = "";

    /** izbor fajla */
    public IzborFajlaDialog(Frame aOwner, String aLokacija) {
        this(aOwner, aLokacija, false);
    }

    /** aFolder true - bira se folder, false - fajl */
    public IzborFajlaDialog(Frame aOwner, String aLokacija, boolean aFolder) {
        owner = aOwner;
        chooser = new JFileChooser(pocetni(aLokacija));
        chooser.setFileSelectionMode(aFolder ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
    }

    /** izbor fajla s ekstenzijom aEkstenzija (bez tacke, npr. "xlsx") */
    public IzborFajlaDialog(Frame aOwner, String aLokacija, String aEkstenzija) {
        this(aOwner, aLokacija, false);
        chooser.setFileFilter(new FileNameExtensionFilter(aEkstenzija + " fajlovi", aEkstenzija));
    }

    private static File pocetni(String aLokacija) {
        if (aLokacija == null || aLokacija.trim().isEmpty())
            return new File(".");
        File f = new File(aLokacija.trim());
        while (f != null && !f.isDirectory())
            f = f.getParentFile();
        return f != null ? f : new File(".");
    }

    public boolean execute() {
        if (chooser.showDialog(owner, "Izaberi") != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
            return false;
        izabrani = chooser.getSelectedFile().getAbsolutePath();
        return true;
    }

    public String izabraniFajl() {
        return izabrani;
    }
}
