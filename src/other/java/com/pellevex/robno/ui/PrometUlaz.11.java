/*
 * A Swing entry frame for goods movement documents that steers keyboard focus between its entry
 * fields and can fill a second table with earlier documents for one item. lostFocus receives each
 * focus change as the control being left plus the control taking focus, and redirects focus
 * according to the flags opcija_trupci, trupac, daska and opcija_velicina and the movement type in
 * vrprom. In log and board mode it alternates between a dimension cycle and a quantity/price cycle
 * by swapping which fields are focusable. configureTable1 reads sifras and sifran as query
 * parameters, so those fields must hold the current warehouse and item before the table is built.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Besides the entry-frame behaviour it inherits, the class is declared as an ActionListener, and
 * it keeps its focus routing state in instance fields shared by the methods below.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {    
    /**
     * Warehouse code, bound to the first query placeholder and matched against S.SIFRA; defaults
     * to 0.
     */
    private int sifras = 0;
    /**
     * Movement type code, compared case-insensitively with "PU", "PI", "UL" and "FR" in lostFocus;
     * it starts as an empty string rather than null so those equalsIgnoreCase calls do not throw
     * on a fresh frame.
     */
    private String vrprom = "";
    /**
     * Item code, bound to the third query placeholder and matched against N.SIFRA.
     */
    private int sifran;

    /**
     * Static, so one value is shared by every instance; when false, the whole log/board focus
     * cycle in lostFocus is skipped even if trupac or daska is set.
     */
    public static boolean opcija_trupci = false;
    /**
     * Selects the log field set (diameter, length, count); lostFocus tests it before daska, so if
     * both are true the log path wins.
     */
    boolean trupac = false;
    /**
     * Selects the board field set (thickness, width, length, piece count).
     */
    boolean daska = false;

    /**
     * Dimension fields whose focusability is switched on and off by the log/board cycle in
     * lostFocus.
     */
    private JTextField txtKolobroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    /**
     * Document number and date fields, used as focus targets when leaving txtRbr.
     */
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtSifrak;
    private JTextField txtRbr;
    private JTextField txtBar;
    /**
     * Total quantity field; both the dimension cycle and the size-quantity chain send focus back
     * here.
     */
    private JTextField txtKol;
    /**
     * txtKol1 to txtKol20 hold per-size quantities; the closing chain in lostFocus uses their
     * visibility to find the last shown one.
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
    /**
     * Size fields made focusable together with the per-size quantity fields when size entry
     * starts.
     */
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
    /**
     * Price and amount fields that become focusable when dimension entry ends and focus moves on
     * to txtKol.
     */
    private JTextField txtFaktcen;
    private JTextField txtIznFakt;
    private JTextField txtRabat;
    private JTextField txtIznRabat;
    private JTextField txtRazcen;
    private JTextField txtIznRazd;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    /**
     * When this field holds "T", lostFocus opens a detour through txtTrosmal, txtIznred,
     * txtTrosmal1 and txtIznred1.
     */
    private JTextField txtOzn2;
    private JTextField txtTrosmal;
    private JTextField txtIznred;
    private JTextField txtTrosmal1;
    private JTextField txtIznred1;
    /**
     * False by default; the per-size quantity routing in lostFocus runs only when this is true.
     */
    private boolean opcija_velicina = false;

    
    // Shows earlier incoming documents for the current item in the current warehouse.
    @Override
    protected void configureTable1() {
        // All work is gated on the integer option DODATAKPOPREDUZECU being exactly 1320; for any
        // other value the table model is left unchanged and the base configureTable1 is not
        // called.
        if (1320 == Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)) {

            // Diagnostic prints of txtSifrak's focus state; they do not affect the table.
            SystemOut.print("txtSifrak.hasFocus()----" + txtSifrak.hasFocus());
            SystemOut.print("txtSifrak.isFocusOwner()----" + txtSifrak.isFocusOwner());

            // The order of these values must match the three placeholders: warehouse code,
            // movement type "UL", then item code.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sifras);
            params.add("UL");
            params.add(sifran);

            // The WHERE clause tests columns of the outer-joined skla, promet and nomen tables, so
            // a row without a match in any of them gives a null comparison and is dropped; the
            // result is sorted newest first by P.DPO, and the aliases are the names the column
            // setup below refers to.
            String sql = "select P.DPO as Datum, P.DOK Dok, K.SIFRA AS Komt,K.NAZIV  as Naziv, PS.KOL as Kol, PS.NABCEN as Nabcen, PS.FAKTCEN as Faktcen  FROM promets as PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=?  "
                    + " and P.VRPROM=?  "
                    + " AND N.SIFRA=? "
                    + " order by P.DPO " + "desc";
            // Runs the query with the positional parameters and returns a table model over its
            // result.
            CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql, params);
            // A model with no columns has nothing to show; returning here keeps the previous model
            // and skips the column setup and the base call.
            if (c_kartica.getColumnCount() == 0) {
                return;
            }

            // Model and name are set before any column is configured, because the column calls
            // below look up columns of tblSpisak1 by name.
            tblSpisak1.setModel(c_kartica);

            tblSpisak1.setName("tblSpisak1");
            // Each name passed here must equal a SELECT alias exactly; three width values follow
            // for each column.
            SwingUtil.setColumn(tblSpisak1, "Datum", 60, 90, 95);
            SwingUtil.setColumn(tblSpisak1, "Dok", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "Komt", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "Naziv", 20, 30, 150);
            SwingUtil.setColumn(tblSpisak1, "Kol", 30, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "Nabcen", 35, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "Faktcen", 35, 50, 75);

            // The base configuration runs last, after the model and column widths are in place.
            super.configureTable1(.86);
        }
    }            

    /**
     * Focus arriving at a control triggers nothing in this class; all routing happens when focus
     * leaves a control.
     */
    protected void gotFocus(Component aControl, Component aPrevControl) {       
     
       
    }
    

   /**
    * Trims the field text and parses it as a double, passing 0.0 as the default, so a blank field
    * contributes 0.0 to any calculation that uses it.
    */
   protected double vrednostKontrole(JTextField aControl) {
       return NumberUtil.strToDoubleDef(aControl.getText().trim(), 0.0);
   }

    // Redirects focus between entry fields depending on which field is left and where focus goes next.
    protected void lostFocus(Component aControl, Component aNextControl) {
        // Log/board routing; a matching case below returns, and a non-matching one falls through
        // to the txtRbr and size/detour rules further down.
        if (opcija_trupci && (trupac || daska)) {
            if (trupac) {
                // Diagnostic prints of the focus transition being evaluated.
                SystemOut.println("aControl == txtPrecnik-" + (aControl == txtPrecnik));
                SystemOut.println("aNextControl == txtKol-" + (aNextControl == txtKol));
                SystemOut.println("aNextControl == pnlButtons.getComponent(0)-" + (aNextControl == pnlButtons.getComponent(0)));
                SystemOut.println("aNextControl == " + (aNextControl));
                // Tabbing from the last log dimension toward the first button ends the dimension
                // cycle: quantity and price fields become focusable and the dimension fields stop
                // being focusable, so Tab order skips them, then focus goes to txtKol and the
                // ProveraUnosaListener handling for txtKol is invoked.
                if (aControl == txtPrecnik && aNextControl == pnlButtons.getComponent(0)) {
                    txtKol.setFocusable(true);
                    txtFaktcen.setFocusable(true);
                    txtIznFakt.setFocusable(true);
                    txtKolobroj.setFocusable(false);
                    txtDuzina.setFocusable(false);
                    txtPrecnik.setFocusable(false);

                    SwingUtil.setFocusTo(txtKol, true);
                    ProveraUnosaListener.odreagujZa(txtKol);

                    return;
                }
            } else {
                // Board counterpart, triggered by leaving txtDebljina toward the first button; it
                // enables the larger set of price, discount and marker fields and disables all
                // four board dimension fields plus txtKolobroj and txtPrecnik.
                if (aControl == txtDebljina && aNextControl == pnlButtons.getComponent(0)) {
                    txtKol.setFocusable(true);
                    txtFaktcen.setFocusable(true);
                    txtIznFakt.setFocusable(true);
                    txtRabat.setFocusable(true);
                    txtIznRabat.setFocusable(true);
                    txtOzn2.setFocusable(true);
                    txtRazcen.setFocusable(true);
                    txtIznRazd.setFocusable(true);
                    txtMalcen.setFocusable(true);
                    txtIznmald.setFocusable(true);

                    txtKolobroj.setFocusable(false);
                    txtDuzina.setFocusable(false);
                    txtPrecnik.setFocusable(false);
                    txtBrojKomada.setFocusable(false);
                    txtSirina.setFocusable(false);
                    txtDebljina.setFocusable(false);

                    SwingUtil.setFocusTo(txtKol, true);
                    ProveraUnosaListener.odreagujZa(txtKol);

                    return;
                }
            }
            // Leaving txtKol toward txtBar starts a new dimension cycle: txtBar stops being
            // focusable, the dimension fields for the current mode are enabled again, and focus
            // goes to the first of them (txtPrecnik for logs, txtDebljina for boards).
            if (aControl == txtKol && aNextControl == txtBar) {
                if (trupac) {
                    txtBar.setFocusable(false);
                    txtPrecnik.setFocusable(true);
                    txtDuzina.setFocusable(true);
                    txtKolobroj.setFocusable(true);
                    SwingUtil.setFocusTo(txtPrecnik, true);
                } else {
                    txtBar.setFocusable(false);
                    txtDebljina.setFocusable(true);
                    txtSirina.setFocusable(true);
                    txtDuzina.setFocusable(true);
                    txtBrojKomada.setFocusable(true);

                    SwingUtil.setFocusTo(txtDebljina, true);
                }
                return;
            }
            // In log mode, leaving txtKolobroj for txtIznFakt closes the dimension row: txtBar
            // becomes focusable again and receives focus.
            if (aControl == txtKolobroj && aNextControl == txtIznFakt && trupac) {
                txtBar.setFocusable(true);
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
             // Board counterpart: leaving txtBrojKomada for txtIznmald returns focus to a
             // re-enabled txtBar.
             if (aControl == txtBrojKomada && aNextControl == txtIznmald && daska) {
                txtBar.setFocusable(true);
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
        }
                
        // Both tests below skip when focus is already heading to txtBar or txtRazcen.
        if (aControl == txtRbr) {
            // Since && binds tighter than ||, this reads PU or PI or (robnomat and not UL); txtDpo
            // is requested first and txtDok second, so the last focus request is for txtDok.
            if (aNextControl != txtBar && aNextControl != txtRazcen && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI") || Opcije.robnomat && !vrprom.equalsIgnoreCase("UL"))) {
                SwingUtil.setFocusTo(txtDpo, true);
                SwingUtil.setFocusTo(txtDok, true);
            }
            // This condition excludes PU, PI and robnomat, so at most one of the two txtRbr
            // redirects fires; with the ICM option on, neither moves focus for other types.
            if (aNextControl != txtBar && aNextControl != txtRazcen && (!vrprom.equalsIgnoreCase("PU") && !vrprom.equalsIgnoreCase("PI")) && !Opcije.robnomat && !(Opcija.ukljuceno(Opcija.ICM))) {
                SwingUtil.setFocusTo(txtSifrak, true);
            }
        } else {
            if (opcija_velicina) {
                // Moving from txtBar to txtKol in size mode starts size entry: the listed size and
                // quantity fields are made focusable and focus goes to txtKol1 instead of the
                // total.
                if (aControl == txtBar && aNextControl == txtKol) {
                    SystemOut.println("velllllllllllllllllll1" + txtVel1.getText());
                    SystemOut.println("elseeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                    txtVel2.setFocusable(true);
                    txtVel3.setFocusable(true);
                    txtVel4.setFocusable(true);
                    txtVel5.setFocusable(true);
                    txtVel6.setFocusable(true);
                    txtVel7.setFocusable(true);
                    txtVel8.setFocusable(true);
                    txtVel9.setFocusable(true);
                    txtVel12.setFocusable(true);
                    txtVel13.setFocusable(true);
                    txtVel14.setFocusable(true);
                    txtVel15.setFocusable(true);
                    txtVel16.setFocusable(true);
                    txtVel17.setFocusable(true);
                    txtVel18.setFocusable(true);
                    txtVel19.setFocusable(true);

                    txtKol2.setFocusable(true);
                    txtKol3.setFocusable(true);
                    txtKol4.setFocusable(true);
                    txtKol5.setFocusable(true);
                    txtKol6.setFocusable(true);
                    txtKol7.setFocusable(true);
                    txtKol8.setFocusable(true);
                    txtKol9.setFocusable(true);
                    txtKol12.setFocusable(true);
                    txtKol13.setFocusable(true);
                    txtKol14.setFocusable(true);
                    txtKol15.setFocusable(true);
                    txtKol16.setFocusable(true);
                    txtKol17.setFocusable(true);
                    txtKol18.setFocusable(true);
                    txtKol19.setFocusable(true);

                    SwingUtil.setFocusTo(txtKol1, true);
                    return;
                } else {
                    // Diagnostic print of the next control before the last-visible-field chain.
                    SystemOut.println("aaa " + aNextControl);
                    // Leaving the last visible size quantity field returns focus to the total quantity.
                    if (aControl == txtKol20 && aNextControl != txtKol19) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol19 && aNextControl != txtKol18 && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol18 && aNextControl != txtKol17 && txtKol19.isVisible() == false
                            && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol17 && aNextControl != txtKol16 && txtKol18.isVisible() == false
                            && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol16 && aNextControl != txtKol15 && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false
                            && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol15 && aNextControl != txtKol14 && txtKol16.isVisible() == false
                            && txtKol17.isVisible() == false && txtKol18.isVisible() == false
                            && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol14 && aNextControl != txtKol13 && txtKol15.isVisible() == false
                            && txtKol16.isVisible() == false && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol13 && aNextControl != txtKol12 && txtKol14.isVisible() == false
                            && txtKol15.isVisible() == false && txtKol16.isVisible() == false
                            && txtKol17.isVisible() == false && txtKol18.isVisible() == false
                            && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol12 && aNextControl != txtKol11 && txtKol13.isVisible() == false
                            && txtKol14.isVisible() == false && txtKol15.isVisible() == false
                            && txtKol16.isVisible() == false && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol11 && aNextControl != txtKol10 && txtKol12.isVisible() == false
                            && txtKol13.isVisible() == false && txtKol14.isVisible() == false
                            && txtKol15.isVisible() == false && txtKol16.isVisible() == false
                            && txtKol17.isVisible() == false && txtKol18.isVisible() == false
                            && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol10 && aNextControl != txtKol9 && txtKol11.isVisible() == false
                            && txtKol12.isVisible() == false && txtKol13.isVisible() == false
                            && txtKol14.isVisible() == false && txtKol15.isVisible() == false
                            && txtKol16.isVisible() == false && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false
                            && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol9 && aNextControl != txtKol8 && txtKol10.isVisible() == false
                            && txtKol11.isVisible() == false && txtKol12.isVisible() == false
                            && txtKol13.isVisible() == false && txtKol14.isVisible() == false
                            && txtKol15.isVisible() == false && txtKol16.isVisible() == false
                            && txtKol17.isVisible() == false && txtKol18.isVisible() == false
                            && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol8 && aNextControl != txtKol7 && txtKol9.isVisible() == false
                            && txtKol10.isVisible() == false && txtKol11.isVisible() == false
                            && txtKol12.isVisible() == false && txtKol13.isVisible() == false
                            && txtKol14.isVisible() == false && txtKol15.isVisible() == false
                            && txtKol16.isVisible() == false && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false
                            && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol7 && aNextControl != txtKol6 && txtKol8.isVisible() == false
                            && txtKol9.isVisible() == false && txtKol10.isVisible() == false
                            && txtKol11.isVisible() == false && txtKol12.isVisible() == false
                            && txtKol13.isVisible() == false && txtKol14.isVisible() == false
                            && txtKol15.isVisible() == false && txtKol16.isVisible() == false
                            && txtKol17.isVisible() == false && txtKol18.isVisible() == false
                            && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol6 && aNextControl != txtKol5 && txtKol7.isVisible() == false
                            && txtKol8.isVisible() == false && txtKol9.isVisible() == false
                            && txtKol10.isVisible() == false && txtKol11.isVisible() == false
                            && txtKol12.isVisible() == false && txtKol13.isVisible() == false
                            && txtKol14.isVisible() == false && txtKol15.isVisible() == false
                            && txtKol16.isVisible() == false && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false
                            && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol5 && aNextControl != txtKol4 && txtKol6.isVisible() == false
                            && txtKol7.isVisible() == false && txtKol8.isVisible() == false
                            && txtKol9.isVisible() == false && txtKol10.isVisible() == false
                            && txtKol11.isVisible() == false && txtKol12.isVisible() == false
                            && txtKol13.isVisible() == false && txtKol14.isVisible() == false
                            && txtKol15.isVisible() == false && txtKol16.isVisible() == false
                            && txtKol17.isVisible() == false && txtKol18.isVisible() == false
                            && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol4 && aNextControl != txtKol3 && txtKol5.isVisible() == false
                            && txtKol6.isVisible() == false && txtKol7.isVisible() == false
                            && txtKol8.isVisible() == false && txtKol9.isVisible() == false
                            && txtKol10.isVisible() == false && txtKol11.isVisible() == false
                            && txtKol12.isVisible() == false && txtKol13.isVisible() == false
                            && txtKol14.isVisible() == false && txtKol15.isVisible() == false
                            && txtKol16.isVisible() == false && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false
                            && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol3 && aNextControl != txtKol2 && txtKol4.isVisible() == false
                            && txtKol5.isVisible() == false && txtKol6.isVisible() == false
                            && txtKol7.isVisible() == false && txtKol8.isVisible() == false
                            && txtKol9.isVisible() == false && txtKol10.isVisible() == false
                            && txtKol11.isVisible() == false && txtKol12.isVisible() == false
                            && txtKol13.isVisible() == false && txtKol14.isVisible() == false
                            && txtKol15.isVisible() == false && txtKol16.isVisible() == false
                            && txtKol17.isVisible() == false && txtKol18.isVisible() == false
                            && txtKol19.isVisible() == false && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol2 && aNextControl != txtKol1 && txtKol3.isVisible() == false
                            && txtKol4.isVisible() == false && txtKol5.isVisible() == false
                            && txtKol6.isVisible() == false && txtKol7.isVisible() == false
                            && txtKol8.isVisible() == false && txtKol9.isVisible() == false
                            && txtKol10.isVisible() == false && txtKol11.isVisible() == false
                            && txtKol12.isVisible() == false && txtKol13.isVisible() == false
                            && txtKol14.isVisible() == false && txtKol15.isVisible() == false
                            && txtKol16.isVisible() == false && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false
                            && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    } else if (aControl == txtKol1 && txtKol2.isVisible() == false && txtKol3.isVisible() == false
                            && txtKol4.isVisible() == false && txtKol5.isVisible() == false
                            && txtKol6.isVisible() == false && txtKol7.isVisible() == false
                            && txtKol8.isVisible() == false && txtKol9.isVisible() == false
                            && txtKol10.isVisible() == false && txtKol11.isVisible() == false
                            && txtKol12.isVisible() == false && txtKol13.isVisible() == false
                            && txtKol14.isVisible() == false && txtKol15.isVisible() == false
                            && txtKol16.isVisible() == false && txtKol17.isVisible() == false
                            && txtKol18.isVisible() == false && txtKol19.isVisible() == false
                            && txtKol20.isVisible() == false) {
                        SwingUtil.setFocusTo(txtKol, true);
                        unosIspravanDo(txtKol);
                        return;
                    }
                }
            }
            
            
            // The "T" test trims and ignores case, so " t " also qualifies; the four cost fields
            // become focusable and focus goes to txtTrosmal, ending the method without a return
            // since nothing follows.
            if (aControl == txtOzn2 && aNextControl == txtRazcen && txtOzn2.getText().trim().equalsIgnoreCase("T")) {
                SystemOut.println("T******2");
                txtIznred1.setFocusable(true);
                txtTrosmal1.setFocusable(true);
                txtIznred.setFocusable(true);
                txtTrosmal.setFocusable(true);
                SwingUtil.setFocusTo(txtTrosmal, true);
            } else if (aControl == txtTrosmal && aNextControl != txtIznred) {
                SwingUtil.setFocusTo(txtOzn2, true);
                return;

            } else if (aControl == txtIznred1 && aNextControl == txtRbr) {
                SwingUtil.setFocusTo(txtRazcen, true);
                return;
            } else if (aControl == txtRazcen && aNextControl == txtOzn2 && txtOzn2.getText().trim()
                    .equalsIgnoreCase("T")) {
                SwingUtil.setFocusTo(txtIznred1, true);
            } else if (aControl == txtIznmald && vrprom.equalsIgnoreCase("FR") && aNextControl == txtMalcen) {
                SwingUtil.setFocusTo(txtRbr, true);
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
        }
        
    }
    

    
}
