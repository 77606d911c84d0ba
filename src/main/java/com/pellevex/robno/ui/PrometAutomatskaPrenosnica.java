/*
 * Builds an automatic transfer between two warehouses. From a source warehouse it totals either
 * the items sold in a date range (GR and IZ documents, optionally limited to a receipt-number
 * range) or the current stock. It then writes a PU document on the source and a matching PI
 * document on the receiving warehouse, with one line pair per result row. Focus listeners on the
 * fields call unosIspravanDo, which reloads every field through saEkrana, checks the fields in
 * screen order and resolves the warehouse codes into sklaid and prsid. Leaving the trailing
 * one-column field calls onShow, which previews the quantities in the grid through pom_kartica and
 * configureTable. printPressed validates the whole form, refuses a PU number already in use for
 * the warehouse pair, and picks an upisPromet overload by the Dodatak variants, the rebate-split
 * option and the radio buttons.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Extends IzvjestajMrezaFrame. It supplies the fields and the contents of the center, west, east
 * and saldo areas, overrides the validation, screen-reading and preview hooks, and gives the grid
 * its model.
 */
public class PrometAutomatskaPrenosnica extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Grid model for the preview. It starts as an empty cursor and is replaced by the queries in
     * onShow. configureTable binds it only once it has columns, so the grid stays unchanged until
     * the first preview.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    /**
     * Code of the source warehouse as typed. Its number is parsed into sifras, and unosIspravanDo
     * resolves it to sklaid.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    /**
     * Receives VRSTA_SKLADISTA of the source warehouse. upisPromet keeps tax on PU lines only when
     * this reads "M".
     */
    private JTextField txtSifrasVrsta;
    /**
     * Document date, written as DPO on both the PU and the PI header.
     */
    private JTextField txtDatum;
    /**
     * Code of the receiving warehouse. It resolves to prsid, which becomes SKLAID of the PI header
     * and PRSID of the PU header.
     */
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    /**
     * One number shared by the PU and the PI header, so the pair carries the same DOK with the two
     * warehouse IDs swapped.
     */
    private JTextField txtDok;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * Receipt-number range on P.DOK of the sold documents. The filter is added only when the upper
     * bound is not 0, so an empty upper bound turns it off even if a lower bound is typed.
     */
    private JTextField txtRacunOd;
    private JTextField txtRacunDo;
    /**
     * One-column field placed last in the layout. Leaving it makes unosIspravanDo call onShow for
     * the preview.
     */
    private JTextField txtRadiFokusa;
    /**
     * Values parsed by saEkrana. Any text that is not a number gives 0, which the checks treat as
     * not entered.
     */
    private int sifras = 0,  prs = 0,  dok = 0,  racunOd = 0,  racunDo = 0;
    /**
     * Parsed dates, where null is treated as not entered. datumOd and datumDo bound P.DPO
     * inclusively in the movement queries.
     */
    private Date datum = null,  datumOd = null,  datumDo = null;
    /**
     * sklaid and prsid are database IDs that unosIspravanDo sets from the typed codes. godina is
     * the company year set in the constructor. The write and preview methods use the IDs as last
     * resolved, not the current text of the fields.
     */
    private int sklaid = 0,  prsid = 0,  godina = 0;
    /**
     * Chooses where quantities come from: radioPromet totals sales in the date range, and
     * radioLager takes current stock. printPressed reads radioLager only when no Dodatak variant
     * or rebate-split option has already chosen the path.
     */
    private JRadioButton radioPromet;
    private JRadioButton radioLager;
    private JRadioButton radioProizvodi;// U prenos se uključuju i proizvodi.
    private JRadioButton radioSamoProizvodi;// U prenos se uključuju samo proizvodi.
    private JRadioButton radioBezProizvoda;// U prenos se ne uključuju proizvodi.

    public PrometAutomatskaPrenosnica(Application aApp) {
        super(aApp);
        setTitle("Automatska prenosnica");
        // The year is taken once, when the screen is built.
        godina = Procedure.godina_preduzeca;
        // pack sizes the frame to the preferred sizes of its components.
        pack();
    }

    /**
     * Creates the input fields. Each editable field gets a ProveraUnosaListener for this frame.
     * Numeric fields get a NumberDocument and date fields a DateDocument as their document model.
     * Both code fields also get name lookups on the skla table and a browse key listener.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        // Read-only name of the source warehouse. unosIspravanDo treats an empty name as a failed
        // lookup.
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
        // Two lookups hang on the warehouse code: one fills the name, the other fills the kind
        // that decides whether tax is kept.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        // Narrow read-only field that receives VRSTA_SKLADISTA from the second lookup below.
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        // Receiving warehouse code. Unlike the source, it has no kind lookup, and the tax rule
        // reads only the source warehouse's kind.
        txtPrs = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
        // Document number. Leaving it fills in the first free PU number for the warehouse pair.
        txtDok = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        txtRacunOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtRacunOd.addFocusListener(new ProveraUnosaListener(this));
        txtRacunOd.setDocument(new NumberDocument(9));
        txtRacunDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtRacunDo.addFocusListener(new ProveraUnosaListener(this));
        txtRacunDo.setDocument(new NumberDocument(9));
        // Date range for sold documents. Leaving txtDatum overwrites both of these with today's
        // date.
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        // Movements are the default mode, and they stay in force when the radio panel is hidden.
        radioPromet = SwingUtil.createJRadioButton("Prenos po prometu", true);
        radioLager = SwingUtil.createJRadioButton("Prenos po lageru", false);
        // Under the Dodatak variant checked here, no product button starts selected. This gives
        // the same filter as "also products", because only the other two buttons add a condition.
        radioProizvodi = SwingUtil.createJRadioButton("U prenos se uključuju i proizvodi.", !Dodatak.atlas());// U prenos se uključuju i proizvodi.
        radioSamoProizvodi = SwingUtil.createJRadioButton("U prenos se uključuju samo proizvodi.", false);// U prenos se uključuju samo proizvodi.
        radioBezProizvoda = SwingUtil.createJRadioButton("U prenos se ne uključuju proizvodi.", false);// U prenos se ne uključuju proizvodi.
        // Width-1 field that serves only as a focus target to trigger the preview.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * Writes the transfer documents. unosIspravanDo runs with aControl; when that is none of the
     * checked fields, every check runs and sklaid, prsid and the parsed values are fresh. A PU
     * header that already carries this DOK for the pair stops the write before anything is
     * inserted.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Read once here for branch selection. upisPromet reads the same option again on its own.
        boolean opcijaKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        //############ Provera DOK #############//
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("PRSID", prsid);
        dodajUslov("DOK", dok);
        // Only the PU side is looked up, and the PI header is written under the same DOK. A
        // non-empty result means the number is taken.
        CursorTableModel rs = findCol("promet", "ID");
        if (!rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }
        // In the first Dodatak variant, the distinct POPUST values are read from GR documents
        // only. Each value gets its own PU/PI pair under a fresh dok number.
        if (Dodatak.spektar()) {
            // Parameters follow placeholder order: sklaid, godina in multi-year mode, the receipt
            // range when racunDo is not 0, then the two dates.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (racunDo != 0) {
                params.add(racunOd);
                params.add(racunDo);
            }
            params.add(datumOd);
            params.add(datumDo);
            // Lists each distinct discount once, because GROUP BY 1 groups on the first selected
            // column. Unlike upisPromet, this reads only GR documents, and BETWEEN makes the date
            // range inclusive.
            String sql = new StringBuilder("select POPUST ")
                    .append(" from promets ").append(" left outer join promet on promet.id=promets.prometid ").
                    append(" where promet.sklaid=? ").append(Opcije.viseGodina ? " AND promet.godina= ? " : "").append(" and promet.vrprom='GR' ").
                    append(racunDo != 0 ? " AND (promet.dok BETWEEN ? AND ?) " : "").
                    append(" and (promet.dpo between ? and ? ) ").
                    append(" group by 1 ").
                    append("").toString();
            // With no discount rows the loop does nothing, so no document and no completion
            // message appear.
            CursorTableModel c_popust = DataCollector.vratiKursorZa(sql, params);
            // For example, two discount values 0 and 5 give two PU/PI pairs, each under its own
            // free number found into txtDok.
            for (int i = 0; i < c_popust.getRowCount(); i++) {
                //############ DODELA DOK ############//
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("PU");
                paramsDok.add(prsid);
                // A free number is looked up into txtDok for each pair. saEkrana then reloads dok
                // from the field before the duplicate check and the write.
                PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                        new StringBuilder(" where  SKLAID=? ").
                        append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=?  AND  PRSID=? ").toString(), paramsDok);
                saEkrana();
                // Rechecks the freshly found number before writing, with the same keys as the
                // first check.
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("PRSID", prsid);
                dodajUslov("DOK", dok);
                CursorTableModel rs1 = findCol("promet", "ID");
                // A hit here ends the loop, and pairs written in earlier passes stay in place.
                if (!rs1.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
                    SwingUtil.setFocusTo(txtDok, true);
                    return;
                }
                // One document pair is written per discount value. The double is appended as Java
                // text, so 5.0 gives " AND PS.POPUST=5.0".
                upisPromet(new StringBuilder(" AND PS.POPUST=").append(c_popust.getDoubleAtCol(i, "POPUST")).toString());
            }
            // This return skips the other branches once every discount value has been written.
            return;
        } else if (Dodatak.jovanovic()) {
            // The second Dodatak variant always transfers current stock, whatever radio button is
            // selected.
            upisPromet();
        } else if (opcijaKrusik) {//# KRUSIK ###############################################################
            // -- uzmi stavke koje su bez rabata
            upisPromet(" AND PS.IZNOSRAB=0");
            // -- promeni broj
            dok++;
            // The field is updated so it shows the second number. The second document always gets
            // dok + 1, even when the first call found no rows and wrote nothing.
            txtDok.setText(Integer.toString(dok));
            //############ Provera DOK #############//
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            rs = findCol("promet", "ID");
            if (!rs.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }
            // -- uzmi stavke koje nisu bez rabata
            upisPromet(" AND PS.IZNOSRAB<>0");
        } else {
            // Empty aUslovRabat means no rebate filter. The no-argument overload reads stock
            // instead of movements.
            if (radioLager.isSelected()) {
                upisPromet();
            } else {
                upisPromet("");
            }
        }
    }

    //###############Upis u promet###################
    public void upisPromet(String aUslovRabat) {
        // When this is on, the totalled retail amount excludes the rebate, taking IZNMALD -
        // IZNOSRAB per line.
        boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
        // Decides below, together with version "S", whether the PU cost is the purchase price.
        boolean opcijaKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        //############ Kursor pomoćne tabele #############//
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // The parameters are added in the same order as the placeholders appear in the SQL:
        // sklaid, then godina, then the receipt range, then the two dates. The year and range
        // entries must be added under exactly the same conditions as their SQL fragments.
        if (racunDo != 0) {
            params.add(racunOd);
            params.add(racunDo);
        }
        params.add(datumOd);
        params.add(datumDo);

        // Gives one row per item and retail price, and also per batch and expiry date when
        // Opcije.serija is on, so an item sold at two prices gives two rows and two line pairs.
        // Items with PROIZVOD 'U' are always left out, and the product radio buttons may add a
        // second PROIZVOD test. HAVING drops groups whose quantities cancel out to 0. BROJUGOVORA
        // is selected only under the tender option, which is the only case that reads it.
        String sql = new StringBuilder("SELECT PS.NOMENID,PS.MALCEN,SUM(PS.KOL) SUM_KOL,SUM(").append(cena_minus_rabat ? "PS.IZNMALD-PS.IZNOSRAB" : "PS.IZNMALD").append(") SUM_IZNMAL, ").
                append(" PS.POREZID,POR.PROCENAT").append(Opcije.serija ? ", PS.SERIJA as SERIJA,PS.ROK_TRAJANJA " : "").append(Opcija.ukljuceno(Opcija.TENDER) ? ",P.BROJUGOVORA" : "").
                append(" FROM promets AS PS").
                append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID").
                append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID").
                append(" LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID").
                append(" WHERE P.SKLAID=?  ").
                append(Opcije.viseGodina ? " AND P.GODINA=? " : "").
                append(" AND N.PROIZVOD<>'U' ").
                append(radioBezProizvoda.isSelected() ? " AND N.PROIZVOD<>'P' " : radioSamoProizvodi.isSelected() ? " AND N.PROIZVOD='P' " : "").
                append(" AND (P.VRPROM='GR' OR P.VRPROM='IZ')").
                append(racunDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "").
                append(" AND P.DPO>=? AND P.DPO<=?").append(aUslovRabat).
                append(" GROUP BY N.SIFRA,PS.NOMENID,").append(Opcije.serija ? "PS.SERIJA,PS.ROK_TRAJANJA,PS.MALCEN " : "PS.MALCEN ").
                append("HAVING SUM_KOL<>0").
                append("").toString();
        CursorTableModel kursor = DataCollector.vratiKursorZa(sql, params);
        //### U promet #######################################################
        if (kursor.getIntAtCol(0, "NOMENID") != 0) {
            // PU header keys are the source warehouse, the year in multi-year mode, DOK, and the
            // receiving warehouse as PRSID.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // A missing document date falls back to a fixed date.
            dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
            // insertTab only reports success, so the header is read back by the same keys to get
            // its ID. The keys are set again before each insert and lookup, as everywhere in this
            // class.
            boolean result = insertTab("promet");
            // A failed insert returns with no message and nothing else written.
            if (!result) {
                return;
            }
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // Reads the ID column back under the same keys. An empty result returns before any
            // line is written.
            CursorTableModel rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }
            // result is true at this point, so the ternary always takes the ID that was read.
            int prometid = result ? rs.getIntAtCol("ID") : 0;
            //############ PI dokument prenosnog skladišta #############//
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
            result = insertTab("promet");
            if (!result) {
                return;
            }
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }
            int prsprometid = result ? rs.getIntAtCol("ID") : 0;
            //################ PROMETS ##########################//
            if (prometid != 0 && prsprometid != 0) {
                // RBR is i + 1 in both documents, so PU line n and PI line n describe the same
                // row.
                for (int i = 0; i < kursor.getRowCount(); i++) {
                    // HAVING SUM_KOL<>0 keeps kolw non-zero, so the divisions by it below have a
                    // non-zero divisor.
                    double kolw = kursor.getDoubleAtCol(i, "SUM_KOL");
                    // Gross retail amount of the group, with or without the rebate as chosen
                    // above.
                    double iznmaldw = kursor.getDoubleAtCol(i, "SUM_IZNMAL");
                    // A tender line with a contract number keeps its own MALCEN. Otherwise the
                    // price is the average, for example 125.00 / 10 = 12.50.
                    double malcenw = Opcija.ukljuceno(Opcija.TENDER) && kursor.getStringAtCol(i, "BROJUGOVORA").length() > 0
                            ? kursor.getDoubleAtCol(i, "MALCEN")
                            : (NumberUtil.round((iznmaldw / kolw), 2));
                    //ceni se po lageru primaoca
                    Procedure.cenaNomen(kursor.getIntAtCol(i, "NOMENID"), prsid, godina, "V");
                    // Procedure.cenaNomen is called first for the item in the receiving warehouse
                    // with kind "V". Its prices are then read from the static
                    // Procedure.pom_prodajna_cena and Procedure.pom_nabavna_cena, so the call must
                    // stay before these reads.
                    double velcenw = Procedure.pom_prodajna_cena;
                    // The cost defaults to the selling price. It switches to the purchase price
                    // when Opcije.pu_nabcen or the first Dodatak variant is set, and again below
                    // for version "S" or the rebate-split option.
                    double nabcenw = !Opcije.pu_nabcen && !Dodatak.spektar() ? velcenw : Procedure.pom_nabavna_cena;
                    // Cost value of the line. For example, 10 units at 9.50 give 95.00.
                    double izndw = (NumberUtil.round((kolw * nabcenw), 2));
                    // Version "S" or the rebate-split option forces the purchase price, overriding
                    // the choice just made.
                    if (Opcije.verzija.equalsIgnoreCase("S") || opcijaKrusik) {
                        nabcenw = Procedure.pom_nabavna_cena;
                        izndw = (NumberUtil.round((kolw * nabcenw), 2));
                    }
                    //PDV----------------------------PDV
                    double porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT"),
                            iznos_poreza = NumberUtil.round(((porez_procenat * iznmaldw) / (100 + porez_procenat)), 2);
                    // The tax is kept only when the warehouse kind, filled into txtSifrasVrsta
                    // from VRSTA_SKLADISTA, reads "M". This check uses the field's text at the
                    // moment of the press.
                    if (!txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
                        iznos_poreza = 0;
                    }
                    if (Dodatak.trend()) {
                        // A negative margin is replaced by a cost of 0.97 of the net amount, with
                        // the price kept to three decimals. For example, with iznmald 100.00, tax
                        // 0 and cost 110.00, the cost becomes 97.00 and the price 9.700 for 10
                        // units.
                        if ((NumberUtil.round((iznmaldw - izndw - iznos_poreza), 2)) < 0) {
                            izndw = ((NumberUtil.round((iznmaldw - iznos_poreza) * 0.97, 2)));
                            nabcenw = ((NumberUtil.round((izndw / kolw), 3)));
                        }
                    }
                    // The margin amount is retail less cost less tax. For example, 120.00, 80.00
                    // and 20.00 give 20.00.
                    double iznrazdw = (NumberUtil.round((iznmaldw - izndw - iznos_poreza), 2));
                    // The margin is a percentage of the cost. For example, 25.00 on 100.00 gives
                    // 25.00.
                    double razcenw = izndw == 0 ? 0 : (NumberUtil.round(((iznrazdw * 100) / izndw), 2));
                    // PROMETID and RBR form the key of the line, and the rest are its values. All
                    // of them are set anew for each insert.
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", kolw);
                    // FAKTCEN/IZNFAKT and NABCEN/IZND hold the same cost pair.
                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", izndw);
                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("IZND", izndw);
                    dodajUpis("RAZCEN", razcenw);
                    dodajUpis("IZNRAZD", iznrazdw);
                    dodajUpis("MALCEN", malcenw);
                    dodajUpis("IZNMALD", iznmaldw);
                    if (Opcije.serija) {
                        dodajUpis("SERIJA", kursor.getStringAtCol(i, "SERIJA"));
                        dodajUpis("ROK_TRAJANJA", kursor.getStringAtCol(i, "ROK_TRAJANJA"));
                    }
                    dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
                    dodajUpis("PDV", porez_procenat);
                    dodajUpis("IZPDV", iznos_poreza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    // The line insert result is stored but not checked, so the loop goes on to the
                    // PI line and the next row either way.
                    result = insertTab("promets");
                    //################ PRS PROMETS ##########################//
                    if (!Dodatak.trend()) {
                        nabcenw = Procedure.pom_nabavna_cena;
                        izndw = (NumberUtil.round((kolw * nabcenw), 2));
                    }
                    // Under version "S" without the Dodatak variant checked here, the receiving
                    // retail is cost plus the PU margin. Otherwise it is the receiving warehouse's
                    // selling price times the quantity.
                    if (Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.dekor()) {
                        // For example, a cost of 80.00 and a PU margin of 20.00 give 100.00, which
                        // is 10.00 each for 10 units.
                        iznmaldw = (NumberUtil.round((izndw + iznrazdw), 2));
                        malcenw = (NumberUtil.round(iznmaldw / kolw, 2));
                    } else {
                        malcenw = velcenw;
                        // Here velcenw is the receiving warehouse's selling price read after
                        // cenaNomen. For example, 12.00 × 10 gives 120.00.
                        iznmaldw = (NumberUtil.round((kolw * malcenw), 2));
                    }
                    //PDV----------------------------PDV
                    porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
                    iznos_poreza = NumberUtil.round(((porez_procenat * iznmaldw) / (100 + porez_procenat)), 2);
                    // Unlike the PU line, this margin does not subtract tax, and the PI line
                    // stores PDV and IZPDV as zero.
                    iznrazdw = (NumberUtil.round((iznmaldw - izndw), 2));
                    // For example, 120.00 retail on a 95.00 cost gives a margin of 25.00, which is
                    // 26.32 percent.
                    razcenw = izndw == 0 ? 0 : (NumberUtil.round(((iznrazdw * 100) / izndw), 2));
                    // The PI line is keyed to the PI header, with the same RBR as its PU line.
                    dodajUslov("PROMETID", prsprometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", kolw);
                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", izndw);
                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("IZND", izndw);
                    dodajUpis("RAZCEN", razcenw);
                    dodajUpis("IZNRAZD", iznrazdw);
                    dodajUpis("MALCEN", malcenw);
                    dodajUpis("IZNMALD", iznmaldw);
                    dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
                    dodajUpis("PDV", 0.0);
                    dodajUpis("IZPDV", 0.0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("promets");
                }
            }
            // Shown once after all rows. Focus then returns to the source code for another run.
            SwingUtil.prikaziObavjestenje(this, "Automatska kalkulacija je završena!!!");
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    //###############Upis u promet###################
    public void upisPromet() {
        //############ Kursor pomoćne tabele #############//
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        // Net stock is KOLIZ - KOLUL, and only lager rows with KOLIZ above KOLUL are summed, so
        // every group has a positive quantity and kolw below is never 0. The tax comes from the
        // item's POREZID in nomen, not from a movement line.
        String sql = new StringBuilder("SELECT PS.NOMENID,SUM(PS.KOLIZ-PS.KOLUL) SUM_KOL, ").
                append(" N.POREZID,POR.PROCENAT").
                append(" FROM lager AS PS").
                append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID").
                append(" LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID").
                append(" WHERE PS.SKLAID=?  ").
                append(Opcije.viseGodina ? " AND PS.GODINA=? " : "").
                append(" AND N.PROIZVOD<>'U' ").
                append(radioBezProizvoda.isSelected() ? " AND N.PROIZVOD<>'P' " : radioSamoProizvodi.isSelected() ? " AND N.PROIZVOD='P' " : "").
                append(" AND PS.KOLIZ>PS.KOLUL").
                append(" GROUP BY N.SIFRA,PS.NOMENID ").
                append("").toString();
        CursorTableModel kursor = DataCollector.vratiKursorZa(sql, params);
        //### U promet #######################################################
        if (kursor.getIntAtCol(0, "NOMENID") != 0) {
            // The PU and PI header steps match the movement overload, with the same early returns
            // on failure.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
            boolean result = insertTab("promet");
            if (!result) {
                return;
            }
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }
            int prometid = result ? rs.getIntAtCol("ID") : 0;
            //############ PI dokument prenosnog skladišta #############//
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
            result = insertTab("promet");
            if (!result) {
                return;
            }
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return;
            }
            int prsprometid = result ? rs.getIntAtCol("ID") : 0;
            //################ PROMETS ##########################//
            if (prometid != 0 && prsprometid != 0) {
                for (int i = 0; i < kursor.getRowCount(); i++) {
                    // Prices for the item in the receiving warehouse. They are read from
                    // Procedure's static fields right after this call.
                    Procedure.cenaNomen(kursor.getIntAtCol(i, "NOMENID"), prsid, godina, "V");
                    double kolw = kursor.getDoubleAtCol(i, "SUM_KOL");
                    // The retail price is the selling price times 1.17, rounded to 2 decimals. For
                    // example, 10.00 gives 11.70.
                    double malcenw = NumberUtil.round((Procedure.pom_prodajna_cena * 1.17), 2);
                    // Retail amount is the quantity times the marked-up price. For example, 10 ×
                    // 11.70 = 117.00.
                    double iznmaldw = (NumberUtil.round((kolw * malcenw), 2));
                    double velcenw = Procedure.pom_prodajna_cena;
                    // The cost is the selling price unless the version is "S" or the rebate-split
                    // option is on.
                    double nabcenw = velcenw;
                    double izndw = (NumberUtil.round((kolw * velcenw), 2));
                    // Version "S" or the rebate-split option switches the cost to the purchase
                    // price. For example, 10 units at 8.00 give 80.00.
                    if (Opcije.verzija.equalsIgnoreCase("S") || Opcija.ukljuceno(Opcija.KRUSIK_KASA)) {
                        nabcenw = Procedure.pom_nabavna_cena;
                        izndw = (NumberUtil.round((kolw * nabcenw), 2));
                    }
                    //PDV----------------------------PDV
                    double porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT"),
                            iznos_poreza = NumberUtil.round(((porez_procenat * iznmaldw) / (100 + porez_procenat)), 2);
                    // Margin after cost and tax is 117.00 - 80.00 - 17.00 = 20.00, which on an
                    // 80.00 cost is 25.00 percent.
                    double iznrazdw = (NumberUtil.round((iznmaldw - izndw - iznos_poreza), 2));
                    double razcenw = izndw == 0 ? 0 : (NumberUtil.round(((iznrazdw * 100) / izndw), 2));
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", kolw);
                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", izndw);
                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("IZND", izndw);
                    dodajUpis("RAZCEN", razcenw);
                    dodajUpis("IZNRAZD", iznrazdw);
                    dodajUpis("MALCEN", malcenw);
                    dodajUpis("IZNMALD", iznmaldw);
                    dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
                    dodajUpis("PDV", porez_procenat);
                    dodajUpis("IZPDV", iznos_poreza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("promets");
                    //################ PRS PROMETS ##########################//
                    nabcenw = Procedure.pom_nabavna_cena;
                    izndw = (NumberUtil.round((kolw * nabcenw), 2));
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        // Under "S" the PI retail is cost plus the PU margin. For example, 80.00 +
                        // 20.00 = 100.00, which is 10.00 each.
                        iznmaldw = (NumberUtil.round((izndw + iznrazdw), 2));
                        malcenw = (NumberUtil.round(iznmaldw / kolw, 2));
                    } else {
                        // Otherwise the PI retail is the plain selling price, without the 1.17
                        // markup used on the PU line.
                        malcenw = velcenw;
                        iznmaldw = (NumberUtil.round((kolw * malcenw), 2));
                    }
                    //PDV----------------------------PDV
                    porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
                    iznos_poreza = NumberUtil.round(((porez_procenat * iznmaldw) / (100 + porez_procenat)), 2);
                    // As in the movement overload, the PI margin ignores tax and the PI tax fields
                    // are zero.
                    iznrazdw = (NumberUtil.round((iznmaldw - izndw), 2));
                    razcenw = izndw == 0 ? 0 : (NumberUtil.round(((iznrazdw * 100) / izndw), 2));
                    dodajUslov("PROMETID", prsprometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", kolw);
                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", izndw);
                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("IZND", izndw);
                    dodajUpis("RAZCEN", razcenw);
                    dodajUpis("IZNRAZD", iznrazdw);
                    dodajUpis("MALCEN", malcenw);
                    dodajUpis("IZNMALD", iznmaldw);
                    dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
                    dodajUpis("PDV", 0.0);
                    dodajUpis("IZPDV", 0.0);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("promets");
                }
            }
            SwingUtil.prikaziObavjestenje(this, "Automatska kalkulacija je završena!!!");
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    /**
     * Reloads every parsed value from the fields. Text that NumberUtil.strToIntDef cannot read
     * gives 0. sklaid and prsid are not touched here; only unosIspravanDo sets them.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        racunOd = NumberUtil.strToIntDef(txtRacunOd.getText().trim(), 0);
        racunDo = NumberUtil.strToIntDef(txtRacunDo.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Validates up to aControl, the control being left. On a failed check it shows a message,
     * moves focus to the faulty field and returns false. When aControl is none of the checked
     * fields, every check runs, and the result is true only if all of them pass.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Fields are checked in screen order. Leaving a field returns true as soon as that field
        // is reached, so later fields that are still empty are not yet demanded.
        saEkrana();
        if (aControl == txtSifras) {
            return true;
        }
        // 0 covers both an empty field and text that is not a number.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            // Warehouses are looked up by the company code SIFRAP and the warehouse code SIFRA.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            // Warehouses marked OZNAKA "C" are refused unless Procedure.ovlascenje is 4. sklaid is
            // set to 0 when the code is not found.
            if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // An empty name field means the name lookup on focus found nothing. The warehouse is
        // therefore read again and held to the same rule.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            if (!result || (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // Leaving the document date fills today's date into all three date fields, replacing what
        // was typed.
        if (aControl == txtDatum) {
            txtDatum.setText(Util.formatDate(new Date()));
            txtDatumOd.setText(Util.formatDate(new Date()));
            txtDatumDo.setText(Util.formatDate(new Date()));
            return true;
        }
        // Reached only when leaving a later field or on a full check.
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
        if (aControl == txtPrs) {
            return true;
        }
        // The receiving warehouse follows the same rules as the source. The code must be present
        // and found, OZNAKA "C" is refused unless Procedure.ovlascenje is 4, and the name field
        // must be filled.
        if (prs == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pren. skladišta.");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            // prsid is set to 0 when the code is not found.
            prsid = result ? rs.getIntAtCol("ID") : 0;
            if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        }
        if (txtPrsNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            if (!result || (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        }
        // The codes are compared, so the same warehouse cannot be both source and receiver.
        if (prs == sifras) {
            SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }
        // Leaving the dok field looks up the first free number among PU documents of this
        // warehouse pair. It uses the same keys as the duplicate check.
        if (aControl == txtDok) {
            //############ DODELA DOK ############//
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("PU");
            paramsDok.add(prsid);
            PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
                    new StringBuilder(" where  SKLAID=? ").
                    append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK");
            // Leaving the field always accepts, whatever number was found or typed. Duplicates are
            // caught later in printPressed and onShow.
            return true;
        }
        // Only emptiness is checked here. Whether the number is free is tested when writing or
        // previewing.
        if (txtDok.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        } else if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        // Leaving the trailing one-column field runs the preview.
        if (aControl == txtRadiFokusa) {
            // onShow works with the values saEkrana loaded at the top of this method.
            this.onShow();
            return true;
        }
        return true;
    }

    /**
     * Previews what a write would transfer. It first refuses a PU number already used for the
     * pair, then loads pom_kartica with item code, name and quantity from movements or from stock,
     * and binds it to the grid. It does not reread the fields, so it relies on the last saEkrana
     * call.
     */
    @Override
    public void onShow() {
        boolean opcijaKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        //############ Provera DOK #############//
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("PRSID", prsid);
        dodajUslov("DOK", dok);
        CursorTableModel rs = findCol("promet", "ID");
        if (!rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }
        // The movement preview also runs under the rebate-split option, but then only for lines
        // without a rebate, that is, the first of its two documents.
        if (radioPromet.isSelected() || opcijaKrusik) {
            // The second Dodatak variant skips the movement query, because its write uses stock.
            if (!Dodatak.jovanovic()) {
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                if (racunDo != 0) {
                    params.add(racunOd);
                    params.add(racunDo);
                }
                params.add(datumOd);
                params.add(datumDo);
                // Mirrors the row grouping of the movement write, so an item sold at two prices
                // shows as two rows. The rebate-split option limits it to lines with IZNOSRAB 0,
                // which matches the first document of the split.
                String sql = new StringBuilder("SELECT N.SIFRA, N.NAZIV, SUM(PS.KOL) KOLICINA ").
                        append(Opcije.serija ? ", PS.SERIJA as SERIJA,PS.ROK_TRAJANJA " : "").
                        append(" FROM promets AS PS").
                        append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID").
                        append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID").
                        append(" LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID").
                        append(" WHERE P.SKLAID=?  ").
                        append(Opcije.viseGodina ? " AND P.GODINA=? " : "").
                        append(" AND N.PROIZVOD<>'U' ").
                        append(radioBezProizvoda.isSelected() ? " AND N.PROIZVOD<>'P' " : radioSamoProizvodi.isSelected() ? " AND N.PROIZVOD='P' " : "").
                        append(" AND (P.VRPROM='GR' OR P.VRPROM='IZ')").
                        append(racunDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "").
                        append(" AND P.DPO>=? AND P.DPO<=?").
                        append(opcijaKrusik ? " AND PS.IZNOSRAB=0" : "").
                        append(" GROUP BY N.SIFRA,PS.NOMENID,").
                        append(Opcije.serija ? "PS.SERIJA,PS.ROK_TRAJANJA,PS.MALCEN " : "PS.MALCEN ").
                        append("HAVING KOLICINA<>0").
                        append("").toString();
                pom_kartica = DataCollector.vratiKursorZa(sql, params);
            }
        }
        // The second Dodatak variant always previews stock. The rebate-split option never does,
        // whatever radio button is selected.
        if (radioLager.isSelected() || Dodatak.jovanovic()) {
            if (!opcijaKrusik) {
                //############ Kursor pomoćne tabele #############//
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                // Mirrors the stock write query and returns code, name and net stock.
                String sql = new StringBuilder("SELECT N.SIFRA, N.NAZIV, SUM(PS.KOLIZ-PS.KOLUL) KOLICINA ").
                        append(" FROM lager AS PS").
                        append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID").
                        append(" LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID").
                        append(" WHERE PS.SKLAID=?  ").
                        append(Opcije.viseGodina ? " AND PS.GODINA=? " : "").
                        append(" AND N.PROIZVOD<>'U' ").
                        append(radioBezProizvoda.isSelected() ? " AND N.PROIZVOD<>'P' " : radioSamoProizvodi.isSelected() ? " AND N.PROIZVOD='P' " : "").
                        append(" AND PS.KOLIZ>PS.KOLUL").
                        append(" GROUP BY N.SIFRA,PS.NOMENID ").
                        append("").toString();
                pom_kartica = DataCollector.vratiKursorZa(sql, params);
            }
        }
        // When neither query ran, as with both the rebate-split option and the second Dodatak
        // variant on, the previous pom_kartica is shown again.
        configureTable();
        super.onShow();
    }

    @Override
    protected void configureTable() {
        // The table is left alone while pom_kartica has no columns.
        if (pom_kartica.getColumnCount() != 0) {
            // Both preview queries name their columns SIFRA and KOLICINA, which get fixed widths
            // of 100 and 150.
            tblSpisak.setModel(pom_kartica);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "KOLICINA", 150, 150, 150);
            super.configureTable();
        }
    }

    /**
     * Documents are written in upisPromet, so this save hook writes nothing and reports false.
     */
    @Override
    public boolean upis() {
        return false;
    }

    /**
     * Nothing is deleted from this screen.
     */
    public boolean brisanje() {
        return false;
    }

    /**
     * Only refreshes the parsed values; no record is read.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        return false;
    }

    /**
     * Nothing is loaded back into the fields.
     */
    public void naEkran() {
    }

    /**
     * Rows follow the order in which unosIspravanDo checks the fields. They end with the receipt
     * range and the one-column field that triggers the preview.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(7, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 150));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum Dok.:", 150));
        row.add(txtDatum);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenosno skl.:", 150));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok.:", 150));
        row.add(txtDok);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 150));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Račun od:", 150));
        row.add(txtRacunOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtRacunDo);
        row.add(txtRadiFokusa);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Holds the "Knjiženje" button, built from IzvStampaPodatakaAction for this frame.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel buttons = createFlowPane();
        buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
        aContainer.add(buttons);
    }

    protected void layoutComponentsWest(Container aContainer) {
        // Under the rebate-split option or the second Dodatak variant the radio panel is not
        // shown, so the defaults stay in force: movements, and the initial product setting.
        if (!Opcija.ukljuceno(Opcija.KRUSIK_KASA) && !Dodatak.jovanovic()) {
            JPanel border = createBorderPane(),
                    gridCheck = createGridPane(0, 1),
                    content = createGridPane(1, 2);
            // Mode buttons go in the top panel and product filters in the bottom one.
            ArrayList<JRadioButton> rBtns = new ArrayList<>();
            rBtns = new ArrayList<>();
            rBtns.add(radioLager);
            rBtns.add(radioPromet);
            content.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

            rBtns = new ArrayList<>();
            rBtns.add(radioProizvodi);
            rBtns.add(radioSamoProizvodi);
            rBtns.add(radioBezProizvoda);
            gridCheck.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));

            border.add(content, BorderLayout.NORTH);
            border.add(gridCheck, BorderLayout.SOUTH);
            aContainer.add(border);
        }
    }

    /**
     * A blank label 150 wide keeps space in the east area.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1),
                row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 150));
        content.add(row);
        aContainer.add(content);
    }
}
