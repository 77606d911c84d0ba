/*
 * Exports stock-movement data to Excel workbooks from one form. The form takes a comma-separated
 * warehouse list, an item list and a date range. printPressed first calls unosIspravanDo, which
 * runs saEkrana to copy the trimmed field text into the skla, artikal, datumOd and datumDo fields
 * that every query branch reads. Each export branch builds its SQL text and a positional parameter
 * list side by side, with uListu turning list entries into ? placeholders and bound values, stores
 * the resulting cursor in pom_kartica and hands it to XlsxWrite. The two stock branches first drop
 * and recreate a helper table with CREATE TABLE ... SELECT, then read from that table.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Filter form whose buttons are laid out in layoutComponentsEast; printPressed matches aName
 * case-insensitively against the strings "Nabavka", "Proizvodnja", "Prodaja", "Prodaja LITE",
 * "Zalihe sirovina" and "Zalihe proizvoda i robe", and any other name takes the report path.
 */
public class IzvExportNabavkaProdaja extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = -8536536382538825061L;
    private JTextField txtSifras;
    private JTextField txtArtikal;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * An empty string here or in artikal means no warehouse or item filter: the branches add an IN
     * clause only when the trimmed text is non-empty.
     */
    private String skla = "";
    private String artikal = "";
    /**
     * Company year, bound as P.GODINA in both stock queries; it is copied once in the constructor,
     * so later changes to Procedure.godina_preduzeca do not reach this frame.
     */
    private int godina = 0;
    /**
     * Parsed by saEkrana and bound as the two ? of every P.DPO BETWEEN ? AND ? condition.
     */
    private Date datumOd = null, datumDo = null;

    public IzvExportNabavkaProdaja(Application aApp) {
	super(aApp);
	// Gives configureTable a model to test before any export has run.
	pom_kartica = new CursorTableModel();
	godina = Procedure.godina_preduzeca;
	setTitle("Export u excel");
	pack();
    }

    protected void initComponents() {

	// The 200-character StringDocument leaves room for a comma-separated list of warehouse codes,
	// which uListu later splits.
	txtSifras = SwingUtil.createSelectAllTextField(200, true);
	txtSifras.addFocusListener(new ProveraUnosaListener(this));
	txtSifras.setDocument(new StringDocument(200));
	txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));

	// Same setup as the warehouse field, here for item codes, so it also accepts a comma-separated
	// list.
	txtArtikal = SwingUtil.createSelectAllTextField(200, true);
	txtArtikal.addFocusListener(new ProveraUnosaListener(this));
	txtArtikal.setDocument(new StringDocument(200));
	txtArtikal.addKeyListener(KeyListeners.browseNomen(txtArtikal, application, potvrda));
	txtArtikal.addKeyListener(KeyListeners.browseNomen(txtArtikal, application, potvrda));

	// DateDocument shapes the text; saEkrana turns it into a Date with Util.strToDate.
	txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
	txtDatumOd.setDocument(new DateDocument());
	txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

	txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
	txtDatumDo.setDocument(new DateDocument());
	txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }



    @Override
    protected void configureTable() {
	// The table model is replaced only when the cursor has rows, so an empty result leaves the
	// previously shown table in place.
	if (!pom_kartica.isEmpty()) {
	    getTable().setModel(pom_kartica);
	}
    }

    /**
     * Left empty: nothing is placed in the west area.
     */
    protected void layoutComponentsWest(Container aContainer) {

    }

    protected void layoutComponentsCenter(Container aContainer) {
	// Each filter sits in its own flow row behind a label of width 90, so the fields line up in
	// one column.
	JPanel content = createGridPane(0, 1);
	JPanel row;
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Skladište:", 90));
	row.add(txtSifras);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Artikli:", 90));
	row.add(txtArtikal);
	content.add(row);

	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Datum od:", 90));
	row.add(txtDatumOd);
	// The shorter "do:" label keeps both date fields on the same row.
	row.add(SwingUtil.createJLabel("do:", 26));
	row.add(txtDatumDo);
	content.add(row);

	aContainer.add(content);
    }

    protected void layoutComponentsEast(Container aContainer) {
	JPanel content = createGridPane(0, 1);
	// The first two arguments are the texts printPressed tests; for the LITE button only the label
	// "Prodaja LITE" is matched, not "Prodaja1".
	content.add(createButton(new DoActionMreza(this, "Nabavka", "Nabavka")));
	content.add(createButton(new DoActionMreza(this, "Proizvodnja", "Proizvodnja")));
	content.add(createButton(new DoActionMreza(this, "Prodaja", "Prodaja")));
	content.add(createButton(new DoActionMreza(this, "Prodaja LITE", "Prodaja1")));
	content.add(createButton(new DoActionMreza(this, "Zalihe sirovina", "zaliheS")));
	content.add(createButton(new DoActionMreza(this, "Zalihe proizvoda i robe", "zaliheA")));

	aContainer.add(content);

    }

    /**
     * Left empty: this form shows no totals area.
     */
    protected void layoutComponentsSaldo(Container aContainer) {

    }

    @Override
    public void saEkrana() {
	// Values are trimmed here, and every branch checks trim().length() again before adding an IN
	// clause.
	skla = txtSifras.getText().trim();
	artikal = txtArtikal.getText().trim();
	datumOd = Util.strToDate(txtDatumOd.getText().trim());
	datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public void printPressed(final Component aControl, final String aName, final String aReport) {
	// This call also runs saEkrana, so the filter fields hold fresh screen values before any SQL
	// is built.
	if (!unosIspravanDo(aControl)) {
	    return;
	}
	// A new map on every press; only the fallback branch adds izv_naslov to it.
	paramsMap = new HashMap<String, Object>();
	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

	String sql, sql_skla, sql_artikal;
	ArrayList<Object> params;

	if (aName.equalsIgnoreCase("Nabavka")) {
	    params = new ArrayList<Object>();
	    // Parameters must follow the order of the ? marks: company for S.SIFRAP, then warehouse
	    // and item list values, then the two dates. Example: skla "1,2" and no items gives
	    // [company, 1L, 2L, datumOd, datumDo] for "... S.SIFRA IN (?,?) ... BETWEEN ? AND ?".
	    params.add(Procedure.sifra_preduzeca);

	    sql_skla = "";
	    if (skla.trim().length() != 0) {
		sql_skla = " and S.SIFRA IN (" + uListu(skla, params) + ")  ";
	    }
	    sql_artikal = "";
	    if (artikal.trim().length() != 0) {
		sql_artikal = " and N.SIFRA IN (" + uListu(artikal, params) + ")  ";
	    }
	    params.add(datumOd);
	    params.add(datumDo);
	    // One row per movement line with VRPROM='UL'. The account join picks the literal 'USLUGA
	    // ' (with trailing spaces) when N.PROIZVOD is 'U', the warehouse KONTOP when it is 'P',
	    // and KONTO otherwise. The WHERE test on S.SIFRAP removes lines that have no warehouse row
	    // despite the outer join.
	    sql = "SELECT KO.KONTO AS Konto,KO.NAZ Naziv_Konta,N.SIFRA AS Sifra_Artikla, N.NAZIV Naziv_Artikla,"
		    + " N.JM,PS.KOL Kolicina,PS.NABCEN as Nabavna_cena,PS.IZND Nabavna_Vrednost,K.SIFRA Sifra_Dobavljaca, K.NAZIV AS Naziv_Dobavljaca,"
		    + "P.DOK,P.RACUN,P.DPO,month(dpo) as Mesec,S.NAZIV Skladiste "
		    + " FROM promet AS P "
		    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
		    + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
		    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
		    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
		    + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
		    + " LEFT OUTER JOIN kont AS KO ON if(N.PROIZVOD='U','USLUGA  ',if(N.PROIZVOD='P',S.KONTOP,S.KONTO)) = KO.KONTO "
		    + " WHERE S.SIFRAP=?  " + sql_skla + sql_artikal
		    + " AND VRPROM='UL' AND P.DPO BETWEEN ? AND ? "
		    + " ORDER BY N.SIFRA,P.DPO,P.DOK";
	    // The cursor stays in pom_kartica after the write; the relative path resolves against the
	    // process working directory.
	    pom_kartica = DataCollector.vratiKursorZa(sql, params);
	    XlsxWrite.Write(pom_kartica, "./nabavka.xlsx");
	} else if (aName.equalsIgnoreCase("Proizvodnja")) {
	    params = new ArrayList<Object>();
	    params.add(Procedure.sifra_preduzeca);

	    sql_skla = "";
	    if (skla.trim().length() != 0) {
		sql_skla = " and S.SIFRA IN (" + uListu(skla, params) + ")  ";
	    }
	    sql_artikal = "";
	    if (artikal.trim().length() != 0) {
		sql_artikal = " and N.SIFRA IN (" + uListu(artikal, params) + ")  ";
	    }
	    params.add(datumOd);
	    params.add(datumDo);
	    // Same shape as the first query but for VRPROM='TU'. The cost value is computed in SQL,
	    // e.g. KOL 3 and CENAM 1.333 give ROUND(3.999,2) = 4.00 beside the stored planned value
	    // PS.IZNMALD.
	    sql = "SELECT KO.KONTO AS Konto,KO.NAZ Naziv_Konta,N.SIFRA AS Sifra_Artikla, N.NAZIV Naziv_Artikla, N.JM,"
		    + "PS.KOL Kolicina,N.CENAM as Kost_cena,ROUND(PS.KOL*N.CENAM,2) Kost_Vrednost,PS.MALCEN as Planska_cena,"
		    + "PS.IZNMALD Planska_Vrednost,K.SIFRA Sifra_Dobavljaca, K.NAZIV AS Naziv_Dobavljaca," + "P.DOK,P.RACUN,P.DPO,month(dpo) as Mesec,S.NAZIV Skladiste "
		    + " FROM promet AS P "
		    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
		    + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
		    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
		    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
		    + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
		    + " LEFT OUTER JOIN kont AS KO ON if(N.PROIZVOD='U','USLUGA  ',if(N.PROIZVOD='P',S.KONTOP,S.KONTO)) = KO.KONTO "
		    + " WHERE S.SIFRAP=?  " + sql_skla + sql_artikal
		    + " AND VRPROM='TU' AND P.DPO BETWEEN ? AND ? "
		    + " ORDER BY N.SIFRA,P.DPO,P.DOK";
	    pom_kartica = DataCollector.vratiKursorZa(sql, params);
	    XlsxWrite.Write(pom_kartica, "./proizvodnja.xlsx");
	} else if (aName.equalsIgnoreCase("Prodaja")) {
	    params = new ArrayList<Object>();
	    params.add(Procedure.sifra_preduzeca);

	    sql_skla = "";
	    if (skla.trim().length() != 0) {
		sql_skla = " and S.SIFRA IN (" + uListu(skla, params) + ")  ";
	    } else {
		// With no warehouse list this branch still filters, excluding warehouses whose
		// VRSTA_SKLADISTA is 'P'; an explicit list replaces that test and can include them.
		sql_skla = " and S.VRSTA_SKLADISTA<>'P'  ";
	    }
	    sql_artikal = "";
	    if (artikal.trim().length() != 0) {
		sql_artikal = " and N.SIFRA IN (" + uListu(artikal, params) + ")  ";
	    }
	    params.add(datumOd);
	    params.add(datumDo);
	    // Rows with VRPROM 'FP' have every amount column multiplied by -1 while KOL keeps its
	    // sign. Example: IZNMALD 100, IZNOSRAB 10, IZPDV 18 on an FP row give Iznos_bez_PDV -90
	    // and Iznos_sa_PDV -108. KO1 is matched by a CASE over N.PROIZVOD, K.ENTITET and K.PPL
	    // that yields either a fixed account code or a warehouse column, and falls back to a
	    // single space.
	    sql = "SELECT KO.KONTO AS Konto,KO.NAZ Naziv_Konta,KANAL.NAZIV AS Kanal, KAT.NAZIV Kategorija,"
		    + "PK.NAZIV Podkategorija,N.SIFRA AS Sifra_Artikla, N.NAZIV Naziv_Artikla, N.JM,"
		    + "PS.KOL Kolicina,PS.MALCEN as Prodajna_cena,PS.IZNMALD*(if(P.VRPROM='FP',-1,1)) Prodajna_Vrednost,PS.REDRABAT,PS.AKC_RABAT,PS.AV_RABAT,PS.IZNOSRAB*(if(P.VRPROM='FP',-1,1)) Iznos_rabata,"
		    + "(PS.IZNMALD-PS.IZNOSRAB)*(if(P.VRPROM='FP',-1,1)) AS Iznos_bez_PDV,PS.PDV,PS.IZPDV*(if(P.VRPROM='FP',-1,1)) Iznos_PDV,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*(if(P.VRPROM='FP',-1,1)) AS Iznos_sa_PDV,K.SIFRA Sifra_Kupca, K.NAZIV AS Naziv_Kupca,K.TIP Kanal_Kupca,P.DOK Racun,P.RACUN Porudzbenica,P.DPO Datum,"
		    + "month(dpo) as Mesec, S.SIFRA AS Sifra_skladista,S.NAZIV Skladiste,N.CENAM Nabavna_Cena,KO1.KONTO AS KontoPrihod,KO1.NAZ Naziv_Konta_Prihod,P.VRPROM AS Vrsta "
		    + " FROM promet AS P "
		    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
		    + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
		    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
		    + " LEFT OUTER JOIN kategorijap AS KAT ON N.KATEGORIJAP = KAT.SIFRA "
		    + " LEFT OUTER JOIN podkategorijap AS PK ON N.PODKATEGORIJAP = PK.SIFRA "
		    + " LEFT OUTER JOIN kanal AS KANAL ON N.KANAL = KANAL.SIFRA "
		    + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
		    + " LEFT OUTER JOIN kont AS KO ON if(N.PROIZVOD='U','USLUGA  ',if(N.PROIZVOD='P',S.KONTOP,S.KONTO)) = KO.KONTO "
		    + " LEFT OUTER JOIN kont AS KO1 ON "
		    + " CASE WHEN N.PROIZVOD='U' AND K.ENTITET='INO' THEN '6151' WHEN N.PROIZVOD='U' AND K.ENTITET<>'INO' THEN '6141' "
		    + " WHEN N.PROIZVOD='P' AND K.ENTITET='INO' THEN '6150' WHEN N.PROIZVOD='P' AND K.PPL=1 THEN '6121' WHEN N.PROIZVOD='P' AND K.PPL=0 AND K.ENTITET<>'INO' THEN S.KONTOPRIHODP "
		    + " WHEN N.PROIZVOD<>'P' AND N.PROIZVOD<>'U' AND K.ENTITET='INO' THEN '6050' WHEN N.PROIZVOD<>'P' AND N.PROIZVOD<>'U' AND K.PPL=1 THEN '6020' WHEN N.PROIZVOD<>'P' AND N.PROIZVOD<>'U' AND K.PPL=0 AND K.ENTITET<>'INO' THEN S.KONTOPRIHOD "
		    + " ELSE ' ' END = KO1.KONTO " + " WHERE S.SIFRAP=? " + sql_skla + sql_artikal
		    + " AND VRPROM in ('IZ','FP') AND P.DPO BETWEEN ? AND ? "
		    + " ORDER BY N.SIFRA,P.DPO,P.DOK";
	    pom_kartica = DataCollector.vratiKursorZa(sql, params);
	    XlsxWrite.Write(pom_kartica, "./prodaja.xlsx");

	}else if (aName.equalsIgnoreCase("Prodaja LITE")) {
	    params = new ArrayList<Object>();
	    params.add(Procedure.sifra_preduzeca);

	    sql_skla = "";
	    if (skla.trim().length() != 0) {
		sql_skla = " and S.SIFRA IN (" + uListu(skla, params) + ")  ";
	    } else {
		sql_skla = " and S.VRSTA_SKLADISTA<>'P'  ";
	    }
	    sql_artikal = "";
	    if (artikal.trim().length() != 0) {
		sql_artikal = " and N.SIFRA IN (" + uListu(artikal, params) + ")  ";
	    }
	    params.add(datumOd);
	    params.add(datumDo);
	    // Same joins, filters and sign rules as the previous branch, but item and customer names
	    // are selected as empty strings.
	    sql = "SELECT KO.KONTO AS Konto,KO.NAZ Naziv_Konta,KANAL.NAZIV AS Kanal, KAT.NAZIV Kategorija,"
		    + "PK.NAZIV Podkategorija,N.SIFRA AS Sifra_Artikla, '' Naziv_Artikla, N.JM,"
		    + "PS.KOL Kolicina,PS.MALCEN as Prodajna_cena,PS.IZNMALD*(if(P.VRPROM='FP',-1,1)) Prodajna_Vrednost,PS.REDRABAT,PS.AKC_RABAT,PS.AV_RABAT,PS.IZNOSRAB*(if(P.VRPROM='FP',-1,1)) Iznos_rabata,"
		    + "(PS.IZNMALD-PS.IZNOSRAB)*(if(P.VRPROM='FP',-1,1)) AS Iznos_bez_PDV,PS.PDV,PS.IZPDV*(if(P.VRPROM='FP',-1,1)) Iznos_PDV,(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)*(if(P.VRPROM='FP',-1,1)) AS Iznos_sa_PDV,K.SIFRA Sifra_Kupca, '' AS Naziv_Kupca,K.TIP Kanal_Kupca,P.DOK Racun,P.RACUN Porudzbenica,P.DPO Datum,"
		    + "month(dpo) as Mesec, S.SIFRA AS Sifra_skladista,S.NAZIV Skladiste,N.CENAM Nabavna_Cena,KO1.KONTO AS KontoPrihod,KO1.NAZ Naziv_Konta_Prihod,P.VRPROM AS Vrsta "
		    + " FROM promet AS P "
		    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
		    + " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
		    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
		    + " LEFT OUTER JOIN kategorijap AS KAT ON N.KATEGORIJAP = KAT.SIFRA "
		    + " LEFT OUTER JOIN podkategorijap AS PK ON N.PODKATEGORIJAP = PK.SIFRA "
		    + " LEFT OUTER JOIN kanal AS KANAL ON N.KANAL = KANAL.SIFRA "
		    + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
		    + " LEFT OUTER JOIN kont AS KO ON if(N.PROIZVOD='U','USLUGA  ',if(N.PROIZVOD='P',S.KONTOP,S.KONTO)) = KO.KONTO "
		    + " LEFT OUTER JOIN kont AS KO1 ON "
		    + " CASE WHEN N.PROIZVOD='U' AND K.ENTITET='INO' THEN '6151' WHEN N.PROIZVOD='U' AND K.ENTITET<>'INO' THEN '6141' "
		    + " WHEN N.PROIZVOD='P' AND K.ENTITET='INO' THEN '6150' WHEN N.PROIZVOD='P' AND K.PPL=1 THEN '6121' WHEN N.PROIZVOD='P' AND K.PPL=0 AND K.ENTITET<>'INO' THEN S.KONTOPRIHODP "
		    + " WHEN N.PROIZVOD<>'P' AND N.PROIZVOD<>'U' AND K.ENTITET='INO' THEN '6050' WHEN N.PROIZVOD<>'P' AND N.PROIZVOD<>'U' AND K.PPL=1 THEN '6020' WHEN N.PROIZVOD<>'P' AND N.PROIZVOD<>'U' AND K.PPL=0 AND K.ENTITET<>'INO' THEN S.KONTOPRIHOD "
		    + " ELSE ' ' END = KO1.KONTO " + " WHERE S.SIFRAP=? " + sql_skla + sql_artikal
		    + " AND VRPROM in ('IZ','FP') AND P.DPO BETWEEN ? AND ? "
		    + " ORDER BY N.SIFRA,P.DPO,P.DOK";
	    pom_kartica = DataCollector.vratiKursorZa(sql, params);
	    // Written to the same ./prodaja.xlsx path as the full sales branch.
	    XlsxWrite.Write(pom_kartica, "./prodaja.xlsx");

	} else if (aName.equalsIgnoreCase("Zalihe sirovina")) {
	    // Here the dates go into params before the lists because the IN clauses are appended after
	    // BETWEEN in this SQL. Example: items "5" gives [company, godina, datumOd, datumDo, 5L].
	    params = new ArrayList<Object>();
	    params.add(Procedure.sifra_preduzeca);
	    params.add(godina);
	    params.add(datumOd);
	    params.add(datumDo);

	    sql_skla = "";
	    if (skla.trim().length() != 0) {
		sql_skla = " and S.SIFRA IN (" + uListu(skla, params) + ")  ";
	    }
	    sql_artikal = "";
	    if (artikal.trim().length() != 0) {
		sql_artikal = " and N.SIFRA IN (" + uListu(artikal, params) + ")  ";
	    }
	    // Builds one row per warehouse and item (GROUP BY S.SIFRA,N.SIFRA), only for warehouses
	    // with VRSTA_SKLADISTA='P'. Rows with VRPROM 'NI' and items with PROIZVOD 'U' are left
	    // out. RBR numbers the rows through the @a variable, which the derived table (SELECT
	    // @a:=0) resets on each run.
	    sql = "CREATE TABLE aa_materijal2 "
		    + "SELECT  CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR,T.SKLAID,T.SIFRA,T.KATBROJ ,T.NAZIV,T.JM,T.PROIZVOD,T.TARIFA,T.P_NAZIV,T.OSNOVICA,T.PROCENAT, T.KOL_UL,  T.KOL_IZ,  T.SALDO_KOL, T.NAB_VRED, CIJENA,"
		    + "VRED_UL, VRED_IZ, ROUND(VRED_UL-VRED_IZ,2)SALDOVRIJED,T.IZ_PDV,T.SIFRAS,T.KOL_NI, T.DOK,T.VRPROM,T.DPO,T.RAZLIKA,T.ID ,T.IMAPROMET ,T.NOMENID,PROMETID "
		    + " FROM "
		    + "(SELECT @a:=0)a,(SELECT  "
		    + "P.SKLAID,N.SIFRA , N.NAZIV,N.JM,N.PROIZVOD,N.CENAM,(PO.SIFRA) AS TARIFA,(PO.NAZIV) AS P_NAZIV, SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD))))"
		    + "- SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)))) OSNOVICA,(PO.PROCENAT) PROCENAT,"
		    + "(SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ) KOL_UL,"
		    + "(SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ) KOL_IZ, "
		    + "(SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) -SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ) AS SALDO_KOL,"
		    + "SUM(ROUND(PS.KOL*C.NABCENA,2)) NAB_VRED,"
		    + "COALESCE(ROUND((( SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD))))"
		    + "- SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)))))/"
		    + "(SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) -SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) )),2),0.00) AS CIJENA, "
		    + " SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)))) VRED_UL, "
		    + " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)))) VRED_IZ,"
		    + " ( SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD))))"
		    + "- SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD))))) AS SALDOVRIJED,"
		    + "ROUND(SUM(PS.IZPDV),2) AS IZ_PDV,N.KATBROJ,S.SIFRA SIFRAS, "
		    + "(SUM(PS.KOL)) KOL_NI, P.DOK,P.VRPROM,P.DPO, "
		    + "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD))))+ SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD))))-ROUND(SUM(PS.IZPDV),2) RAZLIKA,P.ID, "
		    + "SUM(IF(P.VRPROM<>'IN',1,0))IMAPROMET,PS.NOMENID,MAX(IF(VRPROM='UL',PROMETID,0))PROMETID "
		    + " FROM promet  AS P "
		    + " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID "
		    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
		    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
		    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
		    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
		    + " LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
		    + " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID "
		    + " AND P.GODINA=C.GODINA "
		    + " AND N.ID = C.NOMENID "
		    + " WHERE S.SIFRAP = ? AND S.VRSTA_SKLADISTA='P' "
		    + " AND P.GODINA=? "
		    + " AND P.VRPROM<>'NI' "
		    + " AND N.PROIZVOD <> 'U' "
		    + " AND ( P.DPO  BETWEEN ? AND ? ) "
		    + sql_skla
		    + sql_artikal
		    + " GROUP BY S.SIFRA,N.SIFRA)T "
		    + " ORDER BY  SIFRAS, SIFRA,DPO,ID ";

	    // The helper table is rebuilt on every export
	    DataDoCode.izvrsiKod("drop table aa_materijal2");
	    // Runs with the same positional params; MySQL CREATE TABLE fails if the table already
	    // exists, which is why the drop comes first.
	    DataDoCode.izvrsiKod(sql, params);
	    // The helper table has no bound markers, so it is queried with null params. The supplier
	    // name and DATUM_ULAZA come from correlated subqueries on the stored PROMETID, and
	    // imapromet becomes 'DA' when the group had any movement other than 'IN', otherwise 'NE'.
	    sql = "SELECT  rbr,konto,sifras,m.sifra,m.naziv,jm,proizvod,kol_ul,kol_iz,saldo_kol,cijena cena,vred_ul,vred_iz,saldovrijed saldo,IF(imapromet>0,'DA','NE')imapromet,"
		    + "(SELECT komt.naziv FROM promet p "
		    + " LEFT OUTER JOIN komt ON p.komtid=komt.id"
		    + " WHERE p.ID=m.PROMETID )dobavljac ,(SELECT DPO FROM promet p1 "
		    + "  WHERE p1.ID=m.PROMETID )DATUM_ULAZA "
		    + " FROM aa_materijal2 m LEFT OUTER JOIN skla ON skla.id=sklaid";
	    // Only the helper-table rows reach the cursor and the file.
	    pom_kartica = DataCollector.vratiKursorZa(sql, null);
	    XlsxWrite.Write(pom_kartica, "./zaliheSirovina.xlsx");

	} else if (aName.equalsIgnoreCase("Zalihe proizvoda i robe")) {
	    params = new ArrayList<Object>();
	    params.add(Procedure.sifra_preduzeca);
	    params.add(godina);
	    params.add(datumOd);
	    params.add(datumDo);

	    sql_skla = "";
	    if (skla.trim().length() != 0) {
		sql_skla = " and S.SIFRA IN (" + uListu(skla, params) + ")  ";
	    }
	    sql_artikal = "";
	    if (artikal.trim().length() != 0) {
		sql_artikal = " and N.SIFRA IN (" + uListu(artikal, params) + ")  ";
	    }
	    // Same grouping and quantity rules as the materials table, but for warehouses with
	    // VRSTA_SKLADISTA other than 'P'. Values here are quantity times N.CENAM rather than
	    // summed amounts, e.g. KOL_UL 10 at CENAM 2.5 gives VRED_UL 25.00.
	    sql = "CREATE TABLE aa_roba2 " +
		    "SELECT  CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR,T.SIFRAS,T.SKLAID,T.SIFRA,T.NAZIV,T.JM,T.TARIFA,T.P_NAZIV,  T.KOL_UL,  T.KOL_IZ,  T.SALDO_KOL, T.CENAM AS CIJENA,"
		    + "ROUND(T.KOL_UL*T.CENAM,2)VRED_UL, ROUND(T.KOL_IZ*T.CENAM,2)VRED_IZ, ROUND(T.CENAM*T.SALDO_KOL,2)SALDOVRIJED ,"
		    + " PROIZVOD,T.IMAPROMET ,T.NOMENID,PROMETID "
		    + " FROM "
		    + "(SELECT @a:=0)a,(SELECT "
		    + " P.SKLAID,N.SIFRA , N.NAZIV,N.JM,N.CENAM,(PO.SIFRA) AS TARIFA,(PO.NAZIV) AS P_NAZIV,  "
		    + "(SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ) KOL_UL, "
		    + "(SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ) KOL_IZ,  "
		    + "(SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) -SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ) AS SALDO_KOL,"
		    + "S.SIFRA SIFRAS,N.PROIZVOD, "
		    + "SUM(IF(P.VRPROM<>'IN',1,0))IMAPROMET,"
		    + "PS.NOMENID,MAX(IF(VRPROM='UL',PROMETID,0))PROMETID "
		    + " FROM promet  AS P "
		    + " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID "
		    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
		    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
		    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
		    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
		    + " LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
		    + " WHERE S.sifrap = ? AND S.VRSTA_SKLADISTA<>'P'  "
		    + " AND P.GODINA=? "
		    + " AND P.VRPROM<>'NI' "
		    + " AND N.PROIZVOD <> 'U' "
		    + " AND ( P.DPO  BETWEEN ? AND ? ) "
		    + sql_skla + sql_artikal
		    + " GROUP BY S.SIFRA,N.SIFRA)T "
		    + " ORDER BY  SIFRAS, SIFRA ";
	    // Same drop-then-create order as the materials branch, so every export recomputes aa_roba2
	    // from the current filters.
	    DataDoCode.izvrsiKod("drop table aa_roba2");
	    DataDoCode.izvrsiKod(sql, params);
	    // The account is taken per row from the warehouse: kontop for PROIZVOD 'P', konto
	    // otherwise. Output is sorted by warehouse code, then item code.
	    sql = "SELECT  rbr,IF(m.proizvod='P',kontop,konto)konto,sifras,m.sifra,m.naziv,jm,proizvod,tarifa,kol_ul,kol_iz,saldo_kol,cijena cena,vred_ul,vred_iz,saldovrijed saldo, "
		    + "IF(imapromet>0,'DA','NE')imapromet,"
		    + "(SELECT komt.naziv FROM promet p "
		    + " LEFT OUTER JOIN komt ON p.komtid=komt.id"
		    + " WHERE p.ID=m.PROMETID )dobavljac, "
		    + "(SELECT DPO FROM promet p1 "
		    + "  WHERE p1.ID=m.PROMETID )DATUM_ULAZA "
		    + " FROM aa_roba2 m "
		    + " LEFT OUTER JOIN skla ON skla.id=sklaid ORDER BY sifras,m.sifra ";
	    pom_kartica = DataCollector.vratiKursorZa(sql, null);
	    XlsxWrite.Write(pom_kartica, "./zaliheProizvodaRobe.xlsx");

	} else {
	    // Any name not matched above exports nothing: it sets the report and title, passes the
	    // title as izv_naslov and only refreshes the table.
	    report = aReport;
	    naslov = Procedure.vratiNaslovReporta(report, aName);
	    paramsMap.put("izv_naslov", naslov);
	    configureTable();
	}
    }

    /**
     * Splits aLista on commas. For each entry it appends one bound value to aParams and returns
     * the joined placeholders. Example: "12, 'A7', x" binds 12L, "A7" and "x" and returns "?,?,?".
     * String.split drops trailing empty pieces, so "1,2," yields two markers, while "1,,2" binds
     * an empty string for the middle piece.
     */
    private static String uListu(String aLista, ArrayList<Object> aParams) {
	StringBuilder sb = new StringBuilder();
	for (String deo : aLista.split(",")) {
	    String v = deo.trim();
	    // The length of at least 2 keeps a lone quote character from being stripped to nothing;
	    // matching single or double quotes mark an entry to bind as text.
	    if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'")) || (v.startsWith("\"") && v.endsWith("\"")))) {
		aParams.add(v.substring(1, v.length() - 1));
	    } else {
		try {
		    // Unquoted numeric text binds as a Long, so 007 binds 7; quoting it as '007' keeps the
		    // leading zeros.
		    aParams.add(Long.valueOf(v));
		} catch (NumberFormatException e) {
		    aParams.add(v);
		}
	    }
	    if (sb.length() > 0) {
		sb.append(",");
	    }
	    sb.append("?");
	}
	return sb.toString();
    }

    @Override
    public boolean unosIspravanDo(final Component aControl) {
	if (aControl == txtSifras) {
	    return true;
	}
	saEkrana();

	if (aControl == txtArtikal) {
	    return true;
	}
	return true;
    }

}
