package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Document entry frame with twenty quantity fields, txtKol1 to txtKol20, beside the txtVel fields.
 * When opcija_velicina is set, lostFocus routes input through them and returns to txtKol once the
 * last visible one is left.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    protected void pozoviPdv() {
        // saEkrana() runs before any field is read, so the frame gets whatever values it leaves in
        // sifras, dok, rbr and the others.
        saEkrana();
        // a missing expiry date is passed on as 01.01.0001
        Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application, sifras, txtSifrasNatpis.getText().trim(),
                txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), 0, " ", " ", dok, rbr,
                sifran, txtSifranNatpis.getText().trim(), serija,
                rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja, 0.0, 0.0, izpdv, prometid);
        application.showFrame(frame);
    }

    /**
     * These keys start at zero or empty and keep those values until something assigns them, so
     * onClose and pozoviPdv may use the defaults.
     */
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private double izpdv = 0;
    private int rbr = 0;
    private int sifran = 0;
    private String serija = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int godina = 0;
    /**
     * May be null; pozoviPdv replaces null with a fixed date instead of passing it on.
     */
    private Date rok_trajanja;

    @Override
    public void onClose() {
        // Only with the city option: the document row is flagged 'P' when the frame closes, unless
        // its RAZMENA is already 'Z'. No row means no update.
        if (Dodatak.city()) {
            // The key fields are put into params only after saEkrana(), so the query uses the
            // values it leaves in them.
            saEkrana();

            // The same params list serves both the SELECT and the UPDATE, so its order must keep
            // matching the placeholders SKLAID, VRPROM, DOK, PRSID in both statements.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE "
                    + "SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            if (!rs_provjera.isEmpty()) {
                // A 'Z' value is never overwritten here; every other value becomes 'P'.
                if (!rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE "
                            + "SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
                }
            }
        }

        // The timer is stopped only when the fiscal cash option is on and nothing has been
        // printed. In every other case this method leaves it running.
        if (opcKasaFiskal && (!stampano)) {
            timer.stop();
        }

        // The SKLAID condition is added only without opcija_trigma, and GODINA only with
        // Opcije.viseGodina. VRPROM, the computer name and DOK <> 0 are always added.
        if (!opcija_trigma) {
            this.dodajUslov("SKLAID", sklaid);
        }

        if (Opcije.viseGodina) {
            this.dodajUslov("GODINA", godina);
        }
        this.dodajUslov("VRPROM", vrprom);
        this.dodajUslov("SIFKOR", Procedure.computername);
        this.dodajUslov("DOK <> ", 0);

        // deleteTab runs after all conditions have been added.
        deleteTab("kontrola");
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {
        
    }

    /**
     * Only acts when opcija_velicina is set. Leaving txtBar for txtKol opens the grid. Leaving the
     * last visible quantity field ends grid entry.
     */
    protected void lostFocus(Component aControl, Component aNextControl) {
        if (opcija_velicina) {
            // Makes fields 2 to 9 and 12 to 19 of both txtVel and txtKol focusable, then moves
            // focus into txtKol1. Fields 1, 10, 11 and 20 are not changed here.
            if (aControl == txtBar && aNextControl == txtKol) {
                SystemOut.println("velllllllllllllllllll1" + txtVel1.getText());
                txtVel2.setFocusable(true);
                txtVel3.setFocusable(true);
                txtVel4.setFocusable(true);
                txtVel5.setFocusable(true);
                txtVel6.setFocusable(true);
                txtVel7.setFocusable(true);
                txtVel8.setFocusable(true);
                txtVel9.setFocusable(true);

                txtKol2.setFocusable(true);
                txtKol3.setFocusable(true);
                txtKol4.setFocusable(true);
                txtKol5.setFocusable(true);
                txtKol6.setFocusable(true);
                txtKol7.setFocusable(true);
                txtKol8.setFocusable(true);
                txtKol9.setFocusable(true);

                txtVel12.setFocusable(true);
                txtVel13.setFocusable(true);
                txtVel14.setFocusable(true);
                txtVel15.setFocusable(true);
                txtVel16.setFocusable(true);
                txtVel17.setFocusable(true);
                txtVel18.setFocusable(true);
                txtVel19.setFocusable(true);

                txtKol12.setFocusable(true);
                txtKol13.setFocusable(true);
                txtKol14.setFocusable(true);
                txtKol15.setFocusable(true);
                txtKol16.setFocusable(true);
                txtKol17.setFocusable(true);
                txtKol18.setFocusable(true);
                txtKol19.setFocusable(true);
                SwingUtil.setFocusTo(txtKol1, true);
            } else if (aControl == txtKol20 && aNextControl != txtKol19) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                
            } else if (aControl == txtKol19 && aNextControl != txtKol18 && 
                    !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol18 && aNextControl != txtKol17 &&
                    !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol17 && aNextControl != txtKol16 &&
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol16 && aNextControl != txtKol15 &&
                    !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol15 && aNextControl != txtKol14 &&
                    !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol14 && aNextControl != txtKol13 &&
                    !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() 
                    && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol13 && aNextControl != txtKol12 &&
                    !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() &&  
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol12 && aNextControl != txtKol11 &&
                    !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && 
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol11 && aNextControl != txtKol10 &&
                    !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && 
                    !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol10 && aNextControl != txtKol9 &&
                    !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && 
                    !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && 
                    !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol9 && aNextControl != txtKol8 &&
                    !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && 
                    !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && 
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol8 && aNextControl != txtKol7 &&
                    !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && 
                    !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && 
                    !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol7 && aNextControl != txtKol6 &&
                    !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && 
                    !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && 
                    !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol6 && aNextControl != txtKol5 &&
                    !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && 
                    !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && 
                    !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && 
                    !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol5 && aNextControl != txtKol4 &&
                    !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && 
                    !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && 
                    !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && 
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol4 && aNextControl != txtKol3 &&
                    !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && 
                    !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && 
                    !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && 
                    !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol3 && aNextControl != txtKol2 &&
                    !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && 
                    !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && 
                    !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && 
                    !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            }            
        }        
    }

    /**
     * txtKol1 to txtKol20 have txtVel partners only for 1 to 9 and 12 to 19.
     */
    private JTextField txtKol1;
    private JTextField txtKol2;
    private JTextField txtKol3;
    private JTextField txtKol4;
    private JTextField txtKol5;
    private JTextField txtKol6;
    private JTextField txtKol7;
    private JTextField txtKol8;
    private JTextField txtKol9;
    private JTextField txtKol10;
    private JTextField txtKol11;
    private JTextField txtKol12;
    private JTextField txtKol13;
    private JTextField txtKol14;
    private JTextField txtKol15;
    private JTextField txtKol16;
    private JTextField txtKol17;
    private JTextField txtKol18;
    private JTextField txtKol19;
    private JTextField txtKol20;
    private JTextField txtVel1;
    private JTextField txtVel2;
    private JTextField txtVel3;
    private JTextField txtVel4;
    private JTextField txtVel5;
    private JTextField txtVel6;
    private JTextField txtVel7;
    private JTextField txtVel8;
    private JTextField txtVel9;
    private JTextField txtVel12;
    private JTextField txtVel13;
    private JTextField txtVel14;
    private JTextField txtVel15;
    private JTextField txtVel16;
    private JTextField txtVel17;
    private JTextField txtVel18;
    private JTextField txtVel19;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrpromNatpis;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtBar;
    /**
     * opcKasaFiskal together with stampano decides in onClose whether the timer is stopped.
     */
    boolean opcKasaFiskal = false;
    boolean stampano = false;
    Timer timer;
    boolean opcija_velicina = false;
    boolean opcija_trigma = false;
}
