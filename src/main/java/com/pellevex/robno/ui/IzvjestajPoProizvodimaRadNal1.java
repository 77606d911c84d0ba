/*
 * Builds a service report that filters work orders by warehouse code, optional product, optional
 * finding code, payment-method letter, service/article letter and date range, then shows the
 * matching order lines in a table and passes them to report preparation. unosIspravanDo checks the
 * fields in screen order as focus moves: the warehouse first, then it resolves the entered barcode
 * into a product code and name, then the dates. saEkrana copies the text fields into the instance
 * fields that validation and printPressed read. printPressed validates again, looks up the
 * warehouse and product ids, binds them with the dates as query parameters, loads the rows, sums
 * UKUPNO into the total field and hands rows and a parameter map to PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPoProizvodimaRadNal1 extends IzvjestajMrezaFrame {

    /**
     * Warehouse code parsed by saEkrana; 0 stands for empty or non-numeric text, which validation
     * rejects.
     */
    private int sifras = 0;
    /**
     * Database id of the warehouse, set by validation on entering the barcode field and again by
     * printPressed; it is always the first query parameter.
     */
    private int sklaid = 0;
    /**
     * Product code, taken from the read-only code field or from barcode resolution; while it is 0
     * the product filter and its parameter are left out of the query.
     */
    private int sifran = 0;
    /**
     * Trimmed barcode text, or "0" when the field is empty.
     */
    private String bar = "";
    /**
     * Id of the nomen row whose SIFRA equals sifran, or 0 when there is none; it is bound only
     * when sifran is non-zero.
     */
    private int nomenid = 0;
    /**
     * Finding code; 0 leaves out both the SIFRAREKLAM filter and its parameter.
     */
    private int nalazservisera = 0;
    /**
     * Start and end dates; validation refuses to pass either one while it is null.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private String usluga = "";
    private String nacinnaplate = "";
    private String sqlIznmald = "";
    private String sqlMalcen = "";
    /**
     * True when the warehouse type field reads M or Q, which makes the price and amount
     * expressions subtract IZPDV from IZNMALD first.
     */
    private boolean sklaVrstaM = false;
    /**
     * Divisor in both SQL expressions; nothing in this class changes it. For example, with IZNMALD
     * 100 and KOL 4 on a non-M warehouse, MALCEN is ROUND(100/4/1.0,3) = 25.0.
     */
    private double odnos = 1.0d;
    /**
     * Company year, passed on to the article browse binding.
     */
    private int godina = 0;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    
    private JTextField txtUsluga;
    private JTextField txtNacinNaplate;
    private JTextField txtSifraReklamacije;
    private JTextField txtSifraReklamacijeNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtSaldoBruto;
    /**
     * Last barcode that was resolved into a product, so the nomen lookup only repeats when the
     * barcode text changes.
     */
    private String barStari = "";
	private static final long serialVersionUID = 1L;

    public IzvjestajPoProizvodimaRadNal1(Application aApp) {
        super(aApp);
        setTitle("Izvještaj servisa po proizvođačima");
        unosIspravanDo(txtSifras);
        // Installs an empty model so the table has one before the first report run.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        godina = Procedure.godina_preduzeca;
        pack();
    }

    @Override
    protected void initComponents() {
        // Warehouse field takes up to three digits; on focus change two listeners look up its SKLA
        // row by SIFRA and fill the name and the VRSTA_SKLADISTA value, which saEkrana later reads
        // for sklaVrstaM.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtBar = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // The browse is first bound with the current sklaid; validation binds it again with the
        // looked-up warehouse id whenever focus reaches the barcode field.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        // Read-only product code and name, filled only by barcode resolution during validation.
        txtSifran = SwingUtil.createReadOnlyTextField(45);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(145);
        // Finding code of up to four digits; its name is looked up in reklamacije by SIFRA.
        txtSifraReklamacije = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifraReklamacije.addFocusListener(new ProveraUnosaListener(this));
        txtSifraReklamacije.setDocument(new NumberDocument(4));
        txtSifraReklamacijeNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifraReklamacije.addFocusListener(new NazivPoKljucuListener(txtSifraReklamacije, txtSifraReklamacijeNatpis, "reklamacije", "SIFRA", "NAZIV"));
        txtSifraReklamacije.addKeyListener(KeyListeners.browseReklamacija(txtSifraReklamacije, application));
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga = SwingUtil.createSelectAllTextField(25, true);
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));
        txtUsluga.setDocument(new StringDocument(1));
        // Shows the rounded sum of the UKUPNO column after each report run.
        txtSaldoBruto = SwingUtil.createReadOnlyTextField(120, 30, 22, SwingConstants.RIGHT, Color.red, Color.white);
        txtNacinNaplate = SwingUtil.createSelectAllTextField(25, true);
        txtNacinNaplate.addFocusListener(new ProveraUnosaListener(this));
        txtNacinNaplate.setDocument(new StringDocument(1));
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // Five rows, one per filter group, in the order that validation checks them.
        JPanel lContent = createGridPane(5, 1);
        JPanel lRow = createFlowPane();
        lRow.add(SwingUtil.createJLabel("Skladište :", 97));
        lRow.add(txtSifras);
        lRow.add(txtSifrasNatpis);
        lRow.add(txtSifrasVrsta);
        lContent.add(lRow);
        lRow = createFlowPane();
        lRow.add(SwingUtil.createJLabel("Proizvod:", 97));
        lRow.add(txtBar);
        lRow.add(txtSifran);
        lRow.add(txtSifranNatpis);        
        lContent.add(lRow);
        lRow = createFlowPane();
        lRow.add(SwingUtil.createJLabel("Nalaz servisera:", 97));
        lRow.add(txtSifraReklamacije);
        lRow.add(txtSifraReklamacijeNatpis);
        lContent.add(lRow);
        lRow = createFlowPane();
        lRow.add(SwingUtil.createJLabel("Način naplate:", 97));
        lRow.add(txtNacinNaplate);        
        lRow.add(SwingUtil.createJLabel("R-Računi, I-Interno ", 33));
        lRow.add(SwingUtil.createJLabel("Usluge:"));
        lRow.add(SwingUtil.createJLabel("U-Usluge, A-Artikli ", 33));
        lRow.add(txtUsluga);        
        lContent.add(lRow);        
        lRow = createFlowPane();
        lRow.add(SwingUtil.createJLabel("Datum od:", 97));
        lRow.add(txtDatumOd);
        lRow.add(SwingUtil.createJLabel("do :"));
        lRow.add(txtDatumDo);
        lContent.add(lRow);

        aContainer.add(lContent);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(1, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, "Izvještaj po proizvodima i radnim nalozima", "IzvPoProizvodimaIReklamacijama")));
        aContainer.add(panelDugmad);
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel lRow = createFlowPane();
        lRow.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lRow.add(SwingUtil.createJLabel("Ukupno:", 555, 22, Color.red));
        lRow.add(txtSaldoBruto);
        aContainer.add(lRow);
    }

    @Override
    public void saEkrana() {
        // Non-numeric text becomes 0 instead of throwing.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Reads the type value filled by the name listener, so it reflects the last warehouse code
        // that listener handled.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        // Read from the read-only field, so this is the code from the last barcode resolution, not
        // the raw barcode.
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        nalazservisera = NumberUtil.strToIntDef(txtSifraReklamacije.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        usluga = txtUsluga.getText().trim();
        nacinnaplate = txtNacinNaplate.getText().trim();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
    	// The checks run in screen order up to the control passed in, so the report only runs once
    	// they pass.
    	if(!unosIspravanDo(aControl))
    		return;
        // Orders the inner query; the outer query then numbers rows in this order.
        String orderBy = "ORDER BY R.DOK,N.SIFRA,RS.RBR";
        // A fresh map on each run keeps values from an earlier report out of this one.
        paramsMap = new HashMap();
		// These two conditions select the warehouse row for the current company and code; with no
		// row, the id is 0 and the name is empty.
		UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
		CursorTableModel rs = UnosFrame.readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") :0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("sifran", sifran);
        paramsMap.put("naziv_proizvoda", txtSifranNatpis.getText().trim());
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("labelSkladiste", "SKLADIŠTE");
        // Parameter order must match the placeholders: sklaid, then nomenid if sifran is not 0,
        // then nalazservisera if it is not 0, then both dates. With sifran 0 and finding 12 the
        // list is [sklaid, 12, datumOd, datumDo].
        ArrayList params = new ArrayList();
        params.add(Integer.valueOf(sklaid));
        // Looks up the nomen id for the product code; an unknown code gives 0.
        UnosFrame.dodajUslov("SIFRA", sifran);
        CursorTableModel nomen = UnosFrame.findCol("nomen", "ID");
    	nomenid = !nomen.isEmpty() ? nomen.getIntAtCol("ID") : 0;
        if (sifran != 0) {
        	params.add(Integer.valueOf(nomenid));
        }
        if (nalazservisera != 0) {
        	params.add(Integer.valueOf(nalazservisera));
        }        
        params.add(datumOd);
        params.add(datumDo);
        // Example row with IZNMALD 121, IZPDV 21, KOL 2: for an M or Q warehouse MALCEN is 50.0
        // and IZNMALD is 100.00, otherwise MALCEN is 60.5 and IZNMALD is 121.00.
        sqlMalcen = sklaVrstaM ? "(ROUND(((RS.IZNMALD- RS.IZPDV)/ RS.KOL)/" + odnos + ",3))" : "(ROUND(( RS.IZNMALD/ RS.KOL/" + odnos + "),3))";
        sqlIznmald = sklaVrstaM ? "(ROUND(( RS.IZNMALD- RS.IZPDV)/" + odnos + ",2))" : "(ROUND( RS.IZNMALD/" + odnos + ",2))";
        // The outer query renumbers the ordered inner rows from 1 with @b, which it resets in its
        // own FROM clause.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.DOK,T.RED,T.DATUM,T.SIFRAN,T.NAZIVNOMEN,T.JM,T.REKLAMACIJA,T.KOL,T.MALCEN,T.IZNMALD,T.IZPDV,T.PDV,T.IZNOSRAB,T.CENA,T.UKUPNO,T.NAZIVS,T.KOMITENT,T.SERIJSKIBROJ  FROM (SELECT @b:=0)b, ";
        // The letter filters use contains, which is case-sensitive, so only capital letters add a
        // condition; BETWEEN includes both end dates. CENA subtracts the discount IZNOSRAB before
        // dividing by KOL, while UKUPNO is the rounded IZNMALD alone.
        sql += "(SELECT @brojac:=@brojac+1 as RBR, N.SIFRA AS SIFRAN, R.DOK,RS.RBR as RED, R.DATUM DATUM,RS.KOL KOL," + sqlMalcen + " MALCEN,"
                + sqlIznmald + "IZNMALD,(ROUND((RS.IZNMALD-RS.IZNOSRAB)/RS.KOL,3)) as CENA, (round((RS.IZNMALD),2)) as UKUPNO,RS.IZNOSRAB IZNOSRAB,RS.PDV PDV,RS.IZPDV IZPDV,S.SIFRA SIFRAS,N.NAZIV NAZIVNOMEN"
                + " ,N.JM, RE.NAZIV AS REKLAMACIJA"
                // warehouse, owner and serial number: fields of the design shared with IzvjestajZapisnikaOReklamaciji
                + " ,S.NAZIV NAZIVS, R.IMEPREZIME KOMITENT, R.SERIJSKIBROJ"
                + " FROM radninalog AS R "                
                + " LEFT OUTER JOIN radninalogs AS RS ON R.ID=RS.RADNINALOGID"                
                + " LEFT OUTER JOIN nomen AS N ON RS.NOMENID=N.ID" 
                + " LEFT OUTER JOIN nomen AS NA ON R.NOMENID=NA.ID"
                + " LEFT OUTER JOIN skla AS S ON R.SKLAID=S.ID"              
                + " LEFT OUTER JOIN reklamacije AS RE ON RE.SIFRA=R.SIFRAREKLAM"                                
                + " WHERE  R.SKLAID = ? "
                + (sifran != 0 ? " AND R.NOMENID = ?  " : "")
                + (nalazservisera != 0 ? " and R.SIFRAREKLAM = ? " : "")
                + (nacinnaplate.contains("R") ? " AND R.NACINNAPLATE = 'R' ":"")                
                + (nacinnaplate.contains("I") ? " AND R.NACINNAPLATE= 'I' ":"")
                + (usluga.contains("U") ? " AND N.PROIZVOD = 'U' ":"")
                + (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' ":"")
                + " AND R.DATUM BETWEEN ? AND ? " 
                + ""
                + orderBy
                + " LIMIT 18446744073709551615)T ORDER BY RBR";
        // The first statement resets @brojac before the main query runs.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        report = aReport;
        // Only UKUPNO is summed, and the sum is rounded to two decimals for display.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UKUPNO"});
        txtSaldoBruto.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
        // The table gets configured only after the new rows are loaded, so column settings apply
        // to the new model.
        configureTable();
        onShow();
        // The report title goes into the map before PripremiReport receives it.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov",naslov);
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    }

    @Override
    protected void configureTable() {
        // Skipped when the result has no columns, so an empty model keeps its current layout.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25d * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 65);
            // Zero widths keep these columns out of sight in the table, while they stay in the
            // model handed to the report.
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 65);
            SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 105);            
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 80, 100);
            SwingUtil.setColumn(tblSpisak, "NAZIVNOMEN", 140, 250, 500);            
            SwingUtil.setColumn(tblSpisak, "JM", 30, 35, 55);
            SwingUtil.setColumn(tblSpisak, "REKLAMACIJA", 60, 95, 305);
            SwingUtil.setColumn(tblSpisak, "KOL", 30, 35, 55);
            
            SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
            
            SwingUtil.setColumn(tblSpisak, "CENA", 80, 95, 120);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 95, 120);
            
        }
        // Runs on every call, even when the column setup above was skipped.
        super.configureTable();
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field is never blocked here, so its listeners can fill the name
		// and type first.
		if (aControl == txtSifras) {
			return true;
		} else {
			// Refreshes the fields from the screen so every check below sees current text.
			saEkrana();
			if (sifras == 0) {
				SwingUtil
						.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else {
				UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				UnosFrame.dodajUslov("SIFRA", sifras);
				CursorTableModel rs = UnosFrame.readTab("skla");
				boolean result = !rs.isEmpty();
				String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
				// A warehouse is rejected when no row is found, or when its OZNAKA is C and the
				// user's ovlascenje is not 4.
				if ((!result || (Procedure.ovlascenje != 4 && oznaka
						.equalsIgnoreCase("C")))) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				} else {
					// An empty name means the name listener filled nothing for the entered code.
					if (txtSifrasNatpis.getText().length() != 0) {
						// On entering the barcode field the browse is bound to this warehouse, and
						// the product fields and barStari are cleared so the next barcode gets
						// resolved afresh.
						if (aControl == txtBar) {
							sklaid = rs.getIntAtCol("ID");
							KeyListeners.poveziBrowseArtikal(txtBar,
									application, sklaid, godina,
									UnosFrame.potvrda);
							txtSifran.setText("");
							txtSifranNatpis.setText("");
							barStari = "";
							return true;
						} else {
							// Checked against the field text, so the "0" that saEkrana puts in
							// place of an empty barcode never triggers a lookup; an unchanged
							// barcode skips the query.
							if (txtBar.getText().length() > 0
									&& !bar.equalsIgnoreCase(barStari)) {
								barStari = bar;
								// Procedure.nadjiNomenId turns the barcode into a nomen id, whose
								// row supplies the product code and name.
								UnosFrame.dodajUslov("ID",
										Procedure.nadjiNomenId(bar));
								CursorTableModel rs1 = UnosFrame.readTab("nomen");
								boolean result1 = !rs1.isEmpty();
								if (result1) {
									sifran = result1 ? rs1.getIntAtCol("SIFRA") : 0;
									txtSifran.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
									txtSifranNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
								} else {
									// With no matching row the barcode itself is used as the
									// product code; for example, "ABC" gives 0, which drops the
									// product filter.
									sifran = NumberUtil.strToIntDef(bar, 0);
									txtSifran.setText("" + sifran);
									txtSifranNatpis.setText("");
								}
							}
							// These fields sit before the end date, so once the warehouse and
							// barcode pass nothing more is checked for them.
							if (aControl == txtSifraReklamacije) {
								return true;
							} else if (aControl == txtNacinNaplate) {
								return true;
							} else if (aControl == txtUsluga) {
								return true;
							} else if (aControl == txtDatumOd) {
								return true;
							} else {
								if (datumOd == null) {
									SwingUtil
											.prikaziNeispravanUnos(this,
													"Datum od je neophodno unijeti.");
									SwingUtil.setFocusTo(txtDatumOd, true);
									return false;
								} else {
									if (aControl == txtDatumDo) {
										return true;
									} else {
										if (datumDo == null) {
											SwingUtil
													.prikaziNeispravanUnos(this,
															"Datum do je neophodno unijeti.");
											SwingUtil.setFocusTo(txtDatumDo,
													true);
											return false;
										} else {
											// Equal dates pass, and a one-day range stays valid.
											if (datumOd.after(datumDo)) {
												SwingUtil
														.prikaziNeispravanUnos(
																this,
																"Početni datum mora biti manji od krajnjeg datuma.");
												SwingUtil
														.setFocusTo(txtDatumOd,
																true);
												return false;
											} else {
												return true;
											}
										}
									}
								}
							}
						}
					} else {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
						SwingUtil.setFocusTo(txtSifras, true);
						return false;
					}
				}
			}
		}
	}

}
