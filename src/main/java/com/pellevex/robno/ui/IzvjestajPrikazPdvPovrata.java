/*
 * Lists sales documents that carry a PDV refund number for one warehouse and shows them in a table
 * that also feeds a printable report. saEkrana copies the text fields into int and Date fields,
 * and unosIspravanDo checks them step by step up to the control being left. printPressed then
 * looks up the warehouse and partner IDs and builds one of three SQL queries, picked by the
 * button's action name. It collects the positional parameters in the same order as the
 * placeholders, runs the query through DataCollector and hands the cursor to configureTable and
 * PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Filter values live in the int and Date fields below and are refreshed by saEkrana on every
 * validation and print. A value of 0 in sifrak, broj_dok or brPdv_p means that filter is left out
 * of the query.
 */
public class IzvjestajPrikazPdvPovrata extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 1;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtKomtNatpis;
    private JTextField txtDok;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtBrPdv_P;
    
    /**
     * Copied from Procedure.godina_preduzeca in the constructor. It is bound as a query parameter
     * only when Opcije.viseGodina is set.
     */
    private int godina = 0;
    private int sifras = 0;
    private int sifrak = 0;
    private int broj_dok = 0;
    private int brPdv_p = 0;
    private Date datumOd = null;
    private Date datumDo = null;
    
    /**
     * Both table names end in a space and are concatenated straight into the FROM and JOIN
     * clauses. TABELA also decides the join column: a name containing "promet" joins on
     * PR.PROMETID, any other on PR.PREDRACID.
     */
    private String TABELA = "promet ";
    private String TABELAS = "promets ";
    
    public IzvjestajPrikazPdvPovrata(Application app) {
        super(app);
        super.setTitle("Dokumenti po pdv povratu");
        godina = Procedure.godina_preduzeca;
        
            // The date fields must already exist here, since nothing in this class calls
            // initComponents; they are expected to be created during super(app). For a company
            // year of 2024 the range defaults to 01.01.2024 to 31.12.2024.
            txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
        
        pack();
    }
     
    protected void initComponents() {

        txtSifras = SwingUtil.createSelectAllTextField(55, true,SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(302);
        // The warehouse code gets two lookups from table SKLA, one filling the name box and one
        // the type box. unosIspravanDo treats an empty name box as an unknown warehouse code, so
        // this lookup is what makes a code pass validation.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
                "SKLA", "SIFRA", "NAZIV"));
                txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,
                "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        // The partner code is optional. Its name box is filled from KOMT and is checked only when
        // a nonzero code was typed.
        txtSifrak = SwingUtil.createSelectAllTextField(55, true);
        txtSifrak.setDocument(new NumberDocument(6));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(328);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtNatpis,
                "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        // Document number and refund number have no lookup or validation listener. A blank or zero
        // value simply drops that filter from the query.
        txtDok = SwingUtil.createSelectAllTextField(70, true);
        txtDok.setDocument(new NumberDocument(9));
                
        txtBrPdv_P = SwingUtil.createSelectAllTextField(70, true);
        txtBrPdv_P.setDocument(new NumberDocument(9));

        // Both date fields validate on focus loss. Leaving the from field empty makes
        // unosIspravanDo refill the default year range.
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsCenter(Container container) {
        // Four stacked rows: warehouse, partner, document number, and a row holding the date range
        // together with the refund number.
        JPanel panelPolja = createGridPane(4, 1);
        
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 72));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelPolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 72));
        row.add(txtSifrak);
        row.add(txtKomtNatpis);
        panelPolja.add(row);
                
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dok.:", 72));
        row.add(txtDok);
        panelPolja.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 72));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :", 50));
        row.add(txtDatumDo);
        row.add(SwingUtil.createJLabel("Broj pdv povrata:", 122));
        row.add(txtBrPdv_P);
        panelPolja.add(row);

        container.add(panelPolja);
    }

    protected void layoutComponentsEast(Container container) {
        // Each button's action name is compared case-insensitively against the exact strings in
        // printPressed to pick the query. Renaming a button without changing the matching string
        // there leaves sqlZaMrezu empty for that button.
        JPanel panelDugmad = createGridPane(4, 1);
                
        panelDugmad.add(createButton(new DoActionMreza(this, "Račuini sa datumom dokumenta", "IzvTotaliPoDokSaPdvPovratDatum2")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Račuini sa datumom PDV povrata po datumu povrata", "IzvTotaliPoDokSaPdvPovratDatum2")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Račuini sa datumom PDV povrata po broju povrata", "IzvTotaliPoDokSaPdvPovratDatum2")));
        
        container.add(panelDugmad);
    } 
    
    protected void layoutComponentsSaldo(Container container) {
        JPanel row = createFlowPane();
        // The printer button is bound to txtSifras, the same field whose validation is skipped in
        // unosIspravanDo.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        container.add(row);
    }

    protected void layoutComponentsWest(Container container) {
        JPanel panelopcije = createGridPane(1, 1);
        ArrayList<JRadioButton> nizopcija = new ArrayList();        
        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1));
        container.add(panelopcije);
    }
    
    @Override
        public void saEkrana() {
        // strToIntDef turns blank or non-numeric text into 0. That value then either triggers a
        // validation message (warehouse) or removes a filter (partner, document, refund number).
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        broj_dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        brPdv_p = NumberUtil.strToIntDef(txtBrPdv_P.getText().trim(), 0);
        // unosIspravanDo treats a null date as not entered, so a failed parse here shows up later
        // as a "Unesite datum" message.
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }
            
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Fields are re-read before validation because the user may have typed since the last
        // focus change.
        saEkrana();
        
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // This check applies only to the action named "PDV povrat - obrazac", which requires a
        // refund number.
        if (aName.equalsIgnoreCase("PDV povrat - obrazac") && brPdv_p == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta pdv povrata");            
            SwingUtil.setFocusTo(txtBrPdv_P, true);
            return;
        }
        
        // The warehouse row is read by company code and warehouse code to get its name for the
        // report header. An unknown code leaves the name empty instead of failing.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel kursorSkla = readTab("skla");
        boolean rezultat = kursorSkla.isEmpty() == false;

        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", (rezultat)
                ? kursorSkla.getStringAtCol("NAZIV")
                : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        komtZaStampu = sifrak;
        report = aReport;
        
        // The same SKLA conditions are set again before the second read; this read is used only
        // for the row ID that the query binds as P.SKLAID.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        int sklaid = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;

        // Partners are filtered by company only under Opcije.komtpred. Otherwise the partner code
        // alone picks the row.
        if(Opcije.komtpred){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        
        CursorTableModel rs1 = readTab("komt");
        // A blank partner code or one matching no row gives komtid 0, and the KOMTID condition is
        // then left out of the SQL.
        int komtid = (rs1.isEmpty() == false) ? rs1.getIntAtCol("ID") : 0;
        // The order of params must match the placeholders in the WHERE clause built below: SKLAID,
        // GODINA, DOK, BRPDV_P, KOMTID, then the two dates. Example: viseGodina off, broj_dok 0,
        // brPdv_p 15, komtid 42 gives [sklaid, 15, 42, datumOd, datumDo] for "P.SKLAID = ? and
        // P.BRPDV_P = ? and P.KOMTID = ? and P.DPO >= ? and P.DPO <= ?".
        ArrayList<Object> params = new ArrayList();
        params.add(sklaid);

        if (Opcije.viseGodina) {
           params.add(godina); 
        }

        if (broj_dok != 0)  {
           params.add(broj_dok);
        }

        if (brPdv_p != 0)  {
           params.add(brPdv_p);
        }

        if (komtid != 0)  {
           params.add(komtid);
        }
        
        // The date range is always bound last. In the first query it compares against DPO; in the
        // other two it compares against DATUM_POVRATA_PDV.
        params.add(datumOd);
        params.add(datumDo);
        
        String sqlZaMrezu = "";
        
        if(aName.equalsIgnoreCase("Račuini sa datumom dokumenta")){
            // the union over the previous year's database needs its own set of parameters
            if(Dodatak.triomax()){
                // Each optional value is added under the same condition that adds its placeholder
                // to the second WHERE clause. With all options active this doubles the list from 7
                // to 14 values.
                params.add(sklaid);
                
                if (Opcije.viseGodina) {
                   params.add(godina); 
                }

                if (broj_dok != 0)  {
                   params.add(broj_dok);
                }

                if (brPdv_p != 0)  {
                   params.add(brPdv_p);
                }

                if (komtid != 0)  {
                   params.add(komtid);
                }

                params.add(datumOd);
                params.add(datumDo);
            }

            // SALDO works out to IZNMALD minus IZNOSRAB. Example: IZNMALD 120, IZPDV 20, IZNOSRAB
            // 10 gives BEZ_PDV 90, PDV 20 and SALDO 110, each summed over the document's lines.
            sqlZaMrezu = "SELECT T.BRPDV_P, T.BR_PASOSA, T.DOK, T.DPO, T.SALDO, T.BEZ_PDV, T.DATUM, "
                + " T.PDV, T.DATUM_POVRATA_PDV "
                + " FROM (SELECT  P.BRPDV_P, KP.BR_PASOSA, P.DOK as DOK,P.DPO AS DPO, SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB+PR.IZPDV) AS SALDO,"
                + " SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB) AS BEZ_PDV, P.DATUM_POVRATA_PDV AS DATUM, "
                + " SUM(PR.IZPDV) AS PDV, P.DATUM_POVRATA_PDV ";
                
            // Every join is a left outer join, so a document still appears when a partner, price
            // or buyer record is missing; KP supplies BR_PASOSA from the refund buyer.
            sqlZaMrezu +=" from "+ TABELA+ " as P "+ 
                " LEFT OUTER JOIN "+ TABELAS +" AS PR ON "
                + ((TABELA.contains("promet") == true) ? "PR.PROMETID = " : "PR.PREDRACID = ")
                + "P.ID "+
                " left outer join nomen AS N ON PR.NOMENID=N.ID" +
                " left outer join komt AS K ON P.KOMTID=K.ID"+
                " left outer join skla AS S ON P.SKLAID=S.ID"+
                " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "+
                ((Opcije.viseGodina) ? " AND P.GODINA=C.GODINA " : "") +
                "  AND PR.NOMENID=C.NOMENID"+
                " left outer join mesto AS M ON K.MESTO=M.SIFRA "+
                " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "+
                " left outer join kupac_pdvdodatak AS KP ON P.KUPACID_POVRATA_PDV=KP.ID "+

                " where P.SKLAID = ? AND (P.VRPROM='GR' OR P.VRPROM='IZ') AND P.BRPDV_P<>0 " +
                (((Opcije.viseGodina)) ? " AND P.GODINA=? " : "") +
                ((broj_dok != 0)  ? (" and P.DOK = ? ") : "") +
                ((brPdv_p != 0)  ? (" and P.BRPDV_P = ? ") : "") +
                ((komtid != 0)  ? (" and P.KOMTID = ? ") : "") +
                " and P.DPO >= ? and P.DPO <= ? ";

                // Grouping by warehouse, movement type, document number and refund date yields one
                // row per document per refund date, with the line amounts summed.
                sqlZaMrezu += " GROUP BY P.SKLAID, P.VRPROM, P.DOK,P.DATUM_POVRATA_PDV ";
                
                if(Dodatak.triomax()){
                    // The second SELECT reads the same tables from the schema named baza_ plus the
                    // previous company year, so 2024 reads baza_2023. UNION without ALL also drops
                    // rows that are identical in both years.
                    sqlZaMrezu += 
                        " union"+ " SELECT  P.BRPDV_P, KP.BR_PASOSA, P.DOK as DOK,P.DPO AS DPO, SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB+PR.IZPDV) AS SALDO,"
                        + " SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB) AS BEZ_PDV, P.DATUM_POVRATA_PDV AS DATUM, "
                        + " SUM(PR.IZPDV) AS PDV, P.DATUM_POVRATA_PDV "
                        +" from "+"baza_"+(Procedure.godina_preduzeca-1)+"."+ TABELA+ " as P "
                        + " LEFT OUTER JOIN "
                        +"baza_"+(Procedure.godina_preduzeca-1)+"."+ TABELAS
                        +" AS PR ON "
                        + ((TABELA.contains("promet") == true) ? "PR.PROMETID = " : "PR.PREDRACID = ")
                        + "P.ID "+
                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"nomen AS N ON PR.NOMENID=N.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"komt AS K ON P.KOMTID=K.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"skla AS S ON P.SKLAID=S.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"cenovnik AS C ON P.SKLAID=C.SKLAID "+
                        ((Opcije.viseGodina) ? " AND P.GODINA=C.GODINA " : "") +
                        "  AND PR.NOMENID=C.NOMENID"+
                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"mesto AS M ON K.MESTO=M.SIFRA "
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"vrsta AS V ON P.VRPROM=V.VRSTA "+

                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"kupac_pdvdodatak AS KP ON P.KUPACID_POVRATA_PDV=KP.ID "+

                        " where P.SKLAID = ? AND (P.VRPROM='GR' OR P.VRPROM='IZ') AND P.BRPDV_P<>0 " +
                        (((Opcije.viseGodina)) ? " AND P.GODINA=? " : "") +
                        ((broj_dok != 0)  ? (" and P.DOK = ? ") : "") +
                        ((brPdv_p != 0)  ? (" and P.BRPDV_P = ? ") : "") +
                        ((komtid != 0)  ? (" and P.KOMTID = ? ") : "") +
                        " and P.DPO >= ? and P.DPO <= ? ";

                    sqlZaMrezu += " GROUP BY P.SKLAID, P.VRPROM, P.DOK,P.DATUM_POVRATA_PDV ";
                }
                
            // The inner query is wrapped as derived table T so that a single ORDER BY applies to
            // both halves of the union.
            sqlZaMrezu += ")T ORDER BY T.DPO";
        }
        
        // Same query shape as above, but the date range filters on the refund date and the result
        // is ordered by it.
        if(aName.equalsIgnoreCase("Račuini sa datumom PDV povrata po datumu povrata")){
            if(Dodatak.triomax()){
                params.add(sklaid);
                
                if (Opcije.viseGodina) {
                   params.add(godina); 
                }

                if (broj_dok != 0)  {
                   params.add(broj_dok);
                }

                if (brPdv_p != 0)  {
                   params.add(brPdv_p);
                }

                if (komtid != 0)  {
                   params.add(komtid);
                }

                params.add(datumOd);
                params.add(datumDo);
            }

            // The extra condition on '0001-01-01' keeps documents with that refund date out of the
            // list even when the range covers it.
            sqlZaMrezu = "SELECT T.BRPDV_P, T.BR_PASOSA, T.DOK, T.DPO, T.SALDO, T.BEZ_PDV, T.DATUM, "
                + " T.PDV, T.DATUM_POVRATA_PDV "
                + " FROM (SELECT  P.BRPDV_P, KP.BR_PASOSA, P.DOK as DOK,P.DPO AS DPO, SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB+PR.IZPDV) AS SALDO,"
                + " SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB) AS BEZ_PDV, P.DATUM_POVRATA_PDV AS DATUM, "
                + " SUM(PR.IZPDV) AS PDV, P.DATUM_POVRATA_PDV ";
                
            sqlZaMrezu +=" from "+ TABELA+ " as P "+ 
                " LEFT OUTER JOIN "+ TABELAS +" AS PR ON "
                + ((TABELA.contains("promet") == true) ? "PR.PROMETID = " : "PR.PREDRACID = ")
                + "P.ID "+
                " left outer join nomen AS N ON PR.NOMENID=N.ID" +
                " left outer join komt AS K ON P.KOMTID=K.ID"+
                " left outer join skla AS S ON P.SKLAID=S.ID"+
                " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "+
                ((Opcije.viseGodina) ? " AND P.GODINA=C.GODINA " : "") +
                "  AND PR.NOMENID=C.NOMENID"+
                " left outer join mesto AS M ON K.MESTO=M.SIFRA "+
                " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "+
                " left outer join kupac_pdvdodatak AS KP ON P.KUPACID_POVRATA_PDV=KP.ID "+

                " where P.SKLAID = ? AND (P.VRPROM='GR' OR P.VRPROM='IZ') AND P.BRPDV_P<>0 " +
                (((Opcije.viseGodina)) ? " AND P.GODINA=? " : "") +
                ((broj_dok != 0)  ? (" and P.DOK = ? ") : "") +
                ((brPdv_p != 0)  ? (" and P.BRPDV_P = ? ") : "") +
                ((komtid != 0)  ? (" and P.KOMTID = ? ") : "") +
                " and P.DATUM_POVRATA_PDV >= ? and P.DATUM_POVRATA_PDV <= ? "+
                " AND P.DATUM_POVRATA_PDV<>'0001-01-01' ";

                sqlZaMrezu += " GROUP BY P.SKLAID, P.VRPROM, P.DOK,P.DATUM_POVRATA_PDV ";
                
                if(Dodatak.triomax()){
                    sqlZaMrezu += 
                        " union"+ " SELECT  P.BRPDV_P, KP.BR_PASOSA, P.DOK as DOK,P.DPO AS DPO, SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB+PR.IZPDV) AS SALDO,"
                        + " SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB) AS BEZ_PDV, P.DATUM_POVRATA_PDV AS DATUM, "
                        + " SUM(PR.IZPDV) AS PDV, P.DATUM_POVRATA_PDV "
                        +" from "+"baza_"+(Procedure.godina_preduzeca-1)+"."+ TABELA+ " as P "
                        + " LEFT OUTER JOIN "
                        +"baza_"+(Procedure.godina_preduzeca-1)+"."+ TABELAS
                        +" AS PR ON "
                        + ((TABELA.contains("promet") == true) ? "PR.PROMETID = " : "PR.PREDRACID = ")
                        + "P.ID "+
                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"nomen AS N ON PR.NOMENID=N.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"komt AS K ON P.KOMTID=K.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"skla AS S ON P.SKLAID=S.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"cenovnik AS C ON P.SKLAID=C.SKLAID "+
                        ((Opcije.viseGodina) ? " AND P.GODINA=C.GODINA " : "") +
                        "  AND PR.NOMENID=C.NOMENID"+
                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"mesto AS M ON K.MESTO=M.SIFRA "
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"vrsta AS V ON P.VRPROM=V.VRSTA "+

                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"kupac_pdvdodatak AS KP ON P.KUPACID_POVRATA_PDV=KP.ID "+

                        " where P.SKLAID = ? AND (P.VRPROM='GR' OR P.VRPROM='IZ') AND P.BRPDV_P<>0 " +
                        (((Opcije.viseGodina)) ? " AND P.GODINA=? " : "") +
                        ((broj_dok != 0)  ? (" and P.DOK = ? ") : "") +
                        ((brPdv_p != 0)  ? (" and P.BRPDV_P = ? ") : "") +
                        ((komtid != 0)  ? (" and P.KOMTID = ? ") : "") +
                        " AND P.DATUM_POVRATA_PDV >= ? and P.DATUM_POVRATA_PDV <= ? "+
                        " AND P.DATUM_POVRATA_PDV<>'0001-01-01' ";

                    sqlZaMrezu += " GROUP BY P.SKLAID, P.VRPROM, P.DOK,P.DATUM_POVRATA_PDV ";
                }
                
            // Ordered by DATUM, which is the refund date alias.
            sqlZaMrezu += ")T ORDER BY T.DATUM";
        }
        
        // Same filter as the previous branch; only the final ordering differs, sorting by refund
        // number.
        if(aName.equalsIgnoreCase("Račuini sa datumom PDV povrata po broju povrata")){
            if(Dodatak.triomax()){
                params.add(sklaid);
                
                if (Opcije.viseGodina) {
                   params.add(godina); 
                }

                if (broj_dok != 0)  {
                   params.add(broj_dok);
                }

                if (brPdv_p != 0)  {
                   params.add(brPdv_p);
                }

                if (komtid != 0)  {
                   params.add(komtid);
                }

                params.add(datumOd);
                params.add(datumDo);
            }

            sqlZaMrezu = "SELECT T.BRPDV_P, T.BR_PASOSA, T.DOK, T.DPO, T.SALDO, T.BEZ_PDV, T.DATUM, "
                + " T.PDV, T.DATUM_POVRATA_PDV "
                + " FROM (SELECT  P.BRPDV_P, KP.BR_PASOSA, P.DOK as DOK,P.DPO AS DPO, SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB+PR.IZPDV) AS SALDO,"
                + " SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB) AS BEZ_PDV, P.DATUM_POVRATA_PDV AS DATUM, "
                + " SUM(PR.IZPDV) AS PDV, P.DATUM_POVRATA_PDV ";
                
            sqlZaMrezu +=" from "+ TABELA+ " as P "+ 
                " LEFT OUTER JOIN "+ TABELAS +" AS PR ON "
                + ((TABELA.contains("promet") == true) ? "PR.PROMETID = " : "PR.PREDRACID = ")
                + "P.ID "+
                " left outer join nomen AS N ON PR.NOMENID=N.ID" +
                " left outer join komt AS K ON P.KOMTID=K.ID"+
                " left outer join skla AS S ON P.SKLAID=S.ID"+
                " left outer join cenovnik AS C ON P.SKLAID=C.SKLAID "+
                ((Opcije.viseGodina) ? " AND P.GODINA=C.GODINA " : "") +
                "  AND PR.NOMENID=C.NOMENID"+
                " left outer join mesto AS M ON K.MESTO=M.SIFRA "+
                " left outer join vrsta AS V ON P.VRPROM=V.VRSTA "+
                " left outer join kupac_pdvdodatak AS KP ON P.KUPACID_POVRATA_PDV=KP.ID "+

                " where P.SKLAID = ? AND (P.VRPROM='GR' OR P.VRPROM='IZ') AND P.BRPDV_P<>0 " +
                (((Opcije.viseGodina)) ? " AND P.GODINA=? " : "") +
                ((broj_dok != 0)  ? (" and P.DOK = ? ") : "") +
                ((brPdv_p != 0)  ? (" and P.BRPDV_P = ? ") : "") +
                ((komtid != 0)  ? (" and P.KOMTID = ? ") : "") +
                " AND P.DATUM_POVRATA_PDV >= ? and P.DATUM_POVRATA_PDV <= ? "+
                " AND P.DATUM_POVRATA_PDV<>'0001-01-01' ";

                sqlZaMrezu += " GROUP BY P.SKLAID, P.VRPROM, P.DOK,P.DATUM_POVRATA_PDV ";
                
                if(Dodatak.triomax()){
                    sqlZaMrezu += 
                        " union"+ " SELECT  P.BRPDV_P, KP.BR_PASOSA, P.DOK as DOK,P.DPO AS DPO, SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB+PR.IZPDV) AS SALDO,"
                        + " SUM((PR.IZNMALD-PR.IZPDV)-PR.IZNOSRAB) AS BEZ_PDV, P.DATUM_POVRATA_PDV AS DATUM, "
                        + " SUM(PR.IZPDV) AS PDV, P.DATUM_POVRATA_PDV "
                        +" from "+"baza_"+(Procedure.godina_preduzeca-1)+"."+ TABELA+ " as P "
                        + " LEFT OUTER JOIN "
                        +"baza_"+(Procedure.godina_preduzeca-1)+"."+ TABELAS
                        +" AS PR ON "
                        + ((TABELA.contains("promet") == true) ? "PR.PROMETID = " : "PR.PREDRACID = ")
                        + "P.ID "+
                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"nomen AS N ON PR.NOMENID=N.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"komt AS K ON P.KOMTID=K.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"skla AS S ON P.SKLAID=S.ID"
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"cenovnik AS C ON P.SKLAID=C.SKLAID "+
                        ((Opcije.viseGodina) ? " AND P.GODINA=C.GODINA " : "") +
                        "  AND PR.NOMENID=C.NOMENID"+
                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"mesto AS M ON K.MESTO=M.SIFRA "
                        + " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"vrsta AS V ON P.VRPROM=V.VRSTA "+

                        " left outer join "+"baza_"+(Procedure.godina_preduzeca-1)+"."+"kupac_pdvdodatak AS KP ON P.KUPACID_POVRATA_PDV=KP.ID "+

                        " where P.SKLAID = ? AND (P.VRPROM='GR' OR P.VRPROM='IZ') AND P.BRPDV_P<>0 " +
                        (((Opcije.viseGodina)) ? " AND P.GODINA=? " : "") +
                        ((broj_dok != 0)  ? (" and P.DOK = ? ") : "") +
                        ((brPdv_p != 0)  ? (" and P.BRPDV_P = ? ") : "") +
                        ((komtid != 0)  ? (" and P.KOMTID = ? ") : "") +
                        " AND P.DATUM_POVRATA_PDV >= ? and P.DATUM_POVRATA_PDV <= ? "+
                        " AND P.DATUM_POVRATA_PDV<>'0001-01-01' ";

                    sqlZaMrezu += " GROUP BY P.SKLAID, P.VRPROM, P.DOK,P.DATUM_POVRATA_PDV ";
                }
                
            sqlZaMrezu += ")T ORDER BY T.BRPDV_P";
        }

        // The query and its parameter list are passed together. A mismatch in count or order
        // between placeholders and params would bind values to the wrong conditions.
        pom_kartica = DataCollector.vratiKursorZa(sqlZaMrezu, params);
        configureTable();
        super.panelS.repaint();
        
        report = aReport;
        // The report title comes from the report name together with the button's action name. It
        // must be in paramsMap before PripremiReport reads the map.
        naslov = Procedure.vratiNaslovReporta(report,aName);
        paramsMap.put("izv_naslov",naslov);
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Validation runs only up to the control being left, so later fields are not checked yet.
        // Leaving the warehouse field passes at once, letting its lookup listener run first.
        if (aControl == txtSifras) { return true; }
        
        saEkrana();
        // A warehouse is mandatory: a blank or zero code stops here and returns focus to the
        // field.
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(IzvjestajPrikazPdvPovrata.this,
                    "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        int i = (rs.isEmpty() == true) ? 0 : 1;
        
        // An empty name box means the lookup found no warehouse for the code, so the code is
        // rejected even though it is nonzero.
        if (txtSifrasNatpis.getText().length() == 0) { 
            SwingUtil.prikaziNeispravanUnos(IzvjestajPrikazPdvPovrata.this,
                    "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // When leaving the partner field, the partner check below is skipped because its name may
        // not be filled yet. It is enforced once focus moves further.
        if (aControl == txtSifrak) { return true; }
        if (sifrak != 0) {
            if (txtKomtNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(IzvjestajPrikazPdvPovrata.this,
                    "Unesite ispravnu sifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }
        }
        
        if (aControl == txtDok) { return true; }
        
        if (aControl == txtBrPdv_P) { return true; }
        
        // Leaving the from field fills any missing date with the default year bounds and passes.
        // The from date is enforced only on later controls or on print.
        if (aControl == txtDatumOd) {
            if (datumOd == null) {
                txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
            }
            if (datumDo == null) {
                txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
            }
            
            txtDatumOd.selectAll();
            
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(IzvjestajPrikazPdvPovrata.this,
                "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        if (aControl == txtDatumDo) {
            txtDatumDo.selectAll();
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(IzvjestajPrikazPdvPovrata.this,
                "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
         
        // Only a from date strictly after the to date is rejected, so a single-day range with
        // equal dates is accepted.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(IzvjestajPrikazPdvPovrata.this,
                "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return super.unosIspravanDo(aControl);
    }
    
    @Override
    protected void configureTable() {
    // A result with no columns leaves the previous table model in place. super.configureTable
    // still runs below in either case.
    if (pom_kartica.getColumnCount() != 0) {
        tblSpisak.setModel(pom_kartica);
        // Row height scales with Procedure.fh, so a factor of 1.2 gives rows of 30 pixels.
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));

        // Each name passed here must match a column alias of the outer SELECT in printPressed. The
        // call gives the header text followed by three width values.
        SwingUtil.setColumn(tblSpisak, "BRPDV_P", "Broj povrata", 30, 50, 70);
        SwingUtil.setColumn(tblSpisak, "BR_PASOSA", "Br. isprave", 100, 100, 150);
        SwingUtil.setColumn(tblSpisak, "DOK", "Dokument", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "DPO", "Datum računa", 100, 100, 100);
        SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "BEZ_PDV", "Vrijednost bez PDV", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 100, 100, 100);
        SwingUtil.setColumn(tblSpisak, "PDV", "Pdv", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "DATUM_POVRATA_PDV", "Datum povrata", 100, 100, 100);
    }
    super.configureTable();
    }    
}
