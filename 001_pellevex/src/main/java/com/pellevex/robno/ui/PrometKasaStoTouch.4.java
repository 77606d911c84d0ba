package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Touch screen for the tables of each hall. A click on a table opens its order or picks the target
 * table for a move. Unlocked tables can be dragged and their new position is saved.
 */
public class PrometKasaStoTouch extends ServisFrame {

    private int sklaid = 0;

    private JPanel panelKartica;
    private JTabbedPane karticeSala;
    private JTextField txtKol;

    int sto_dokument = 0;
    private int sto_dokument_stari = 0;
    private int sto_dokument_novi = 0;
    CursorTableModel kursorNaruceno = new CursorTableModel();
    CursorTableModel kursorNarucenoStariSto = new CursorTableModel();
    CursorTableModel kursorProdato = new CursorTableModel();
    Vector<Object> red = new Vector<>();
    Vector<String> kolone = null;

    private int dok = 0;
    private Date datum_kasa = null;
    private int predracid = 0;

    boolean premjestanjePokrenuto = false;

    private JCheckBox checkStorno;
    private JCheckBox checkReprezentacija;

    HashMap<Integer, Integer> mapSto;

    private int x = 0;
    private int y = 0;
    private Point initialClick;

    private ServisFrame prometKasaStoTouchArtikli;
    private ServisFrame prometKasaStoTouchPremjestanje;

    private JLabel tempLabel = null;
    private JLabel templblSaldoStola = null;

    private JLabel tempLabelNovi = null;
    private JLabel templblSaldoStolaNovi = null;

    MouseListener mouseListenerSto = null;

    /**
     * Adds one tab for the hall and places a label for every table of the warehouse in that hall,
     * coloured by whether the table has an open balance.
     */
    public void kreirajStolove(int sala, String naziv, String pozadina) {

        panelKartica = createFlowPane();
        panelKartica.setFocusable(false);

        JLabel lblSala = new JLabel(ImageCache.getIconScaled(pozadina, Procedure.w - 25, Procedure.h - 255, true));

        lblSala.setLayout(null);
        panelKartica.add(lblSala);
        panelKartica.setFocusable(false);

        SwingUtil.addBevelBorder(panelKartica);

        karticeSala.addTab(naziv, ImageCache.getIcon("osnova/sale_ico16x16.png"), panelKartica);        

        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        params.add(sala);
        
        // ORDER BY 3 DESC,1 DESC sorts by Y, then SIFRA, descending. Tables lower on the screen
        // are added first, so they get a lower z-order index and are drawn over tables above them.
        CursorTableModel rs_stolovi = DataCollector.vratiKursorZa("SELECT SIFRA, X, Y, FW, FH, ZAKLJUCAN FROM stolovi WHERE SKLAID = ? and (SALAID=?) ORDER BY 3 DESC,1 DESC", params);

        for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
            CursorTableModel rs = DataCollector.vratiKursorZa("SELECT ROUND(SUM(IZNMALD),2) SALDO FROM predrac P INNER JOIN predracs PS ON P.ID=PS.PREDRACID WHERE P.SKLAID = " + sklaid + " AND P.VRPROM = 'RZ' AND DOK = " + rs_stolovi.getIntAtCol(i, "SIFRA"), null);

            // A table is free when it has no RZ items or their sum is exactly zero, so items that
            // cancel each other out also leave it free.
            boolean slobodno = rs.isEmpty() || rs.getDoubleAtCol("SALDO") == 0;

            // The exact green foreground later serves as the free/occupied flag for the hover and
            // property listeners, so both colours must stay in step with those checks.
            JLabel lblStoIspod = SwingUtil.createJLabelShadow(rs_stolovi.getIntAtCol(i, "SIFRA") + "", 20, slobodno ? new Color(38, 202, 87) : new Color(238, 32, 42), 1, new Color(255, 255, 255), 2, false, 0, false, 22, ImageCache.getIconScaled(slobodno ? "osnova/sto_slobodan" + mapSto.getOrDefault(sala, 1) + ".png" : "osnova/sto_zauzet" + mapSto.getOrDefault(sala, 1) + ".png", 85, 85, true));
            JLabel lblSaldoStola = SwingUtil.createJLabelShadow(slobodno ? "" : NumberUtil.formatNumber(NumberUtil.round(rs.getDoubleAtCol("SALDO"), 2), "######0.00######").trim(), 15, new Color(238, 32, 42), 1, new Color(70, 70, 70), true);

            JLabel lblSto = SwingUtil.createJLabel(lblStoIspod, lblSaldoStola, (int) Math.round(Procedure.fw * 25), (int) Math.round(Procedure.fh * 6));
            // naziv labele: SIFRA-ZAKLJUCAN (D/N); nezakljucan sto se moze prevlaciti
            lblSto.setName(rs_stolovi.getIntAtCol(i, "SIFRA") + "-" + (rs_stolovi.getBoolEunAtCol(i, "ZAKLJUCAN") ? "D" : "N"));

            lblSto.setSize((int) Math.round(85 * Procedure.fw), (int) Math.round(85 * Procedure.fh));
            // Stored X/Y were saved at the scale factors FW/FH, so they are rescaled to the
            // current factors. For example, X=600 saved at FW=1.5 is shown at 800 when fw is 2.
            lblSto.setLocation((int) (Procedure.fw * rs_stolovi.getIntAtCol(i, "X") / rs_stolovi.getDoubleAtCol(i, "FW")), (int) (Procedure.fh * rs_stolovi.getIntAtCol(i, "Y") / rs_stolovi.getDoubleAtCol(i, "FH")));

            lblSala.add(lblSto); //dodaj sto na objekat ekrana           
            // A new listener is made for each table, so every handler closes over its own labels;
            // the field only keeps the last one.
            mouseListenerSto = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) {
                        // The drag start point is recorded only for unlocked tables, and the drag
                        // handler checks the same flag, so it never reads a point that was not
                        // set.
                        initialClick = e.getPoint();
                        lblSto.getComponentAt(initialClick);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    // The cash date is moved to the end of its day, so the warning appears only
                    // once that day has passed. Declining it stops all release handling, including
                    // saving a dragged position.
                    Date datumKase = Util.setHoursMinutesSeconds(datum_kasa, 23, 59, 59);

                    if (new Date().after(datumKase)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(PrometKasaStoTouch.this, "Datum kase "
                                + Util.formatDate(datumKase) + " se razlikuje od "
                                + "sistemskog datuma!");
                        if (!potvrda) {
                            return;
                        }
                    }                    

                    // Only locked ("D") tables act as buttons. Releasing an unlocked table ends a
                    // drag and saves its position.
                    if (!lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) { 
                        
                        // In move mode this click chooses the target table. The source stays
                        // sto_dokument, the table opened earlier.
                        if (premjestanjePokrenuto) {

                            // A target table whose shown balance is negative is not accepted.
                            if (lblSaldoStola.getText().length() > 0 && Double.valueOf(lblSaldoStola.getText()) < 0) {
                                return;
                            }

                            checkStorno.setSelected(false);
                            
                            if (Dodatak.majstor_za_pivo()) {
                                checkReprezentacija.setSelected(false);
                            }

                            tempLabelNovi = lblStoIspod;
                            templblSaldoStolaNovi = lblSaldoStola;
                            
                            sto_dokument_novi = Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-')));
                            
                            application.showFrame(prometKasaStoTouchPremjestanje);                            
                            
                            // The column order must match the eight values added to each row
                            // below.
                            Vector<String> kolone = new Vector<>();
                            kolone.add("PREBACI");
                            kolone.add("DOK");
                            kolone.add("RBR");
                            kolone.add("SIFRA");
                            kolone.add("NAZIV");
                            kolone.add("KOL");
                            kolone.add("MALCEN");
                            kolone.add("KORISNIK");

                            kursorNarucenoStariSto = new CursorTableModel(kolone);

                            String sql = "SELECT 0 PREBACI,P.DOK,PS.RBR," + " N.SIFRA,PS.OZN2, N.NAZIV, (PS.KOL) KOL, PS.MALCEN, PS.SIFKOR, P.ID FROM predrac AS P "
                                    + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                                    + " WHERE " + " P.SKLAID=?  "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " and P.VRPROM='RZ' and P.DOK=? ORDER BY 2";

                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            // Items are read from the source table, not from the chosen target.
                            params.add(sto_dokument);
                            
                            CursorTableModel rs_stavke = DataCollector.vratiKursorZa(sql, params);

                            //dodavanje stavki u kursor
                            for (int i = 0; i < rs_stavke.getRowCount(); i++) {
                                // Every item starts unselected for transfer.
                                rs_stavke.setValueAt(false, i, "PREBACI");
                                Vector<Object> red = new Vector<>();
                                red.add(rs_stavke.getBooleanAtCol(i, "PREBACI"));
                                red.add(sto_dokument);
                                red.add(rs_stavke.getIntAtCol(i, "RBR"));
                                red.add(rs_stavke.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stavke.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stavke.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stavke.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stavke.getIntAtCol(i, "SIFKOR"));

                                kursorNarucenoStariSto.addRow(red);
                            }
                            
                            postavljanjePanelaPremjestanje();

                        } else{
                            tempLabel = lblStoIspod;
                            templblSaldoStola = lblSaldoStola;
                            
                            checkStorno.setSelected(false);
                            
                            if (Dodatak.majstor_za_pivo()) {
                                checkReprezentacija.setSelected(false);
                            }

                            // Opening a table makes it the current, old and working document all
                            // at once.
                            sto_dokument_stari = sto_dokument =dok = Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-')));
                            application.showFrame(prometKasaStoTouchArtikli);

                            // GROUP BY 2 groups by article code. This first pass takes only items
                            // whose OZN2 is blank.
                            String where = " WHERE " + " P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DOK=? and OZN2=' ' GROUP BY 2";

                            String sql = "SELECT P.DOK, N.SIFRA,PS.OZN2, N.NAZIV, SUM(PS.KOL) KOL, PS.MALCEN, PS.SIFKOR, P.ID FROM predrac AS P "
                                    + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ";

                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(sto_dokument);

                            kreirajKursor();
                            CursorTableModel rs_stolovi = DataCollector.vratiKursorZa(sql + where, params);

                            //uzmi stavke naručene
                            for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
                                red = new Vector<>();
                                red.add(sto_dokument);
                                red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));
                                if (rs_stolovi.getStringAtCol(i, "OZN2").equalsIgnoreCase("N") == false) {
                                    kursorNaruceno.addRow(red);
                                }
                                // Each row overwrites the storno flag, so after both loops it
                                // reflects the sign of the last row read.
                                checkStorno.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0);
                                
                                if (Dodatak.majstor_za_pivo()) {
                                    checkReprezentacija.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0);
                                }

                            }

                            where = " WHERE " + " P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DOK=? GROUP BY 2";

                            rs_stolovi = DataCollector.vratiKursorZa(sql + where, params);

                            //uzmi sve stavke stola
                            for (int i = 0; i < rs_stolovi.getRowCount(); i++) {
                                red = new Vector<>();
                                red.add(sto_dokument);
                                red.add(rs_stolovi.getIntAtCol(i, "SIFRA"));
                                red.add(rs_stolovi.getStringAtCol(i, "NAZIV"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "KOL"));
                                red.add(rs_stolovi.getDoubleAtCol(i, "MALCEN"));
                                red.add(rs_stolovi.getIntAtCol(i, "SIFKOR"));

                                kursorProdato.addRow(red);

                                checkStorno.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0);
                                
                                if (Dodatak.majstor_za_pivo()) {
                                    checkReprezentacija.setSelected(rs_stolovi.getDoubleAtCol(i, "KOL") < 0);
                                }
                            }
                            checkStorno.setForeground(checkStorno.isSelected() ? Color.RED : bojaLabela);
                            // Takes the document id from the first row, or 0 when the table has no
                            // items.
                            predracid = rs_stolovi.isEmpty() ? 0 : rs_stolovi.getIntAtCol(0, "ID");

                            citajKursor(false);
                        } 
                    } else {
                        upisPozicijeStola(Integer.parseInt(lblSto.getName().substring(0, lblSto.getName().indexOf('-'))), sala);
                    }

                    // Sets the default quantity to -1 in storno mode and 1 otherwise. This also
                    // runs after a drag is saved.
                    txtKol.setText(checkStorno.isSelected() ? "-1" : "1");
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // Hover images are chosen by comparing the foreground with the free colour.
                    // mapSto selects the image set for the hall, with 1 as the default.
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(38, 202, 87)) ? "osnova/sto_slobodan_over" + mapSto.getOrDefault(sala, 1) + ".png" : "osnova/sto_zauzet_over" + mapSto.getOrDefault(sala, 1) + ".png", 85, 85, true));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(38, 202, 87)) ? "osnova/sto_slobodan" + mapSto.getOrDefault(sala, 1) + ".png" : "osnova/sto_zauzet" + mapSto.getOrDefault(sala, 1) + ".png", 85, 85, true));
                }

            };
            
            // Keeps the icon matched to the free/occupied colour whenever the foreground is
            // changed elsewhere.
            lblStoIspod.addPropertyChangeListener("foreground", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    lblStoIspod.setIcon(ImageCache.getIconScaled(lblStoIspod.getForeground().equals(new Color(38, 202, 87)) ? "osnova/sto_slobodan" + mapSto.getOrDefault(sala, 1) + ".png" : "osnova/sto_zauzet" + mapSto.getOrDefault(sala, 1) + ".png", 85, 85, true));
                }
            });
            
            lblSto.addMouseListener(mouseListenerSto);

            lblSto.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseDragged(MouseEvent e) {
                    if (lblSto.getName().substring(lblSto.getName().indexOf('-') + 1).equalsIgnoreCase("N")) {
                        postaviStoNaLokaciju(lblSto, e);
                    }
                }
            });
            
            lblSto.setVerticalTextPosition(JLabel.CENTER);
            lblSto.setHorizontalTextPosition(JLabel.CENTER);

            // The font size follows the horizontal scale, e.g. 14 at fw 1, 21 at fw 1.5.
            lblSto.setFont(new Font("SansSerif", Font.BOLD, (int) (14 * Procedure.fw)));
        }

        lblSala.setLayout(null);

    }

    /**
     * Saves the last dragged x/y together with the current scale factors, so kreirajStolove can
     * rescale the position on another screen size. The row is keyed by SKLAID and SIFRA.
     */
    public void upisPozicijeStola(int sifra, int sala) {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("SIFRA", sifra);
        dodajUpis("SALAID", sala);
        dodajUpis("X", x);
        dodajUpis("Y", y);
        dodajUpis("FW", Procedure.fw);
        dodajUpis("FH", Procedure.fh);
        //obavljanje upisa torba podataka u DB
        insertTab("stolovi");
    }

    public void postaviStoNaLokaciju(JLabel inFrame, MouseEvent e) {
        // Podesi novi X,Y za prozor koji treba prevući
        //Y novi = Y stari(lokacija prozora) + Y trenutni koji opisuje mišolovku - Y koji je opisao mišolovku u momentu prijema komande za prevlačenje
        //X novi = X stari(lokacija prozora) + X trenutni koji opisuje mišolovku - X koji je opisao mišolovku u momentu prijema komande za prevlačenje
        x = inFrame.getLocation().x + (inFrame.getLocation().x + e.getX()) - (inFrame.getLocation().x + initialClick.x);
        // This reduces to location + current mouse point - press point, all relative to the label.
        // For example, a label at x 100 pressed at 10 and dragged to 30 moves to 120.
        y = inFrame.getLocation().y + (inFrame.getLocation().y + e.getY()) - (inFrame.getLocation().y + initialClick.y);
        // Pomjeri prozor na novo podešenu lokaciju    
        inFrame.setLocation(x, y);
    }

}
