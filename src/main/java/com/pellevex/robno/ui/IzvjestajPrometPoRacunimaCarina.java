/*
 * Collects filters for a turnover-by-invoice report, checks them field by field and starts the
 * chosen report from a SQL query it builds. The filters are warehouse, item range, optional serial
 * number, movement type, invoice, date range, tax flag and a service filter. saEkrana copies the
 * screen text into the instance fields, and unosIspravanDo calls it before checking each field in
 * screen order. printPressed runs that check, builds the query over promet, promets, nomen, vrsta
 * and skla with positional parameters, and hands it to PokreniReport. Opcije.serija adds a
 * serial-number row, a serial-only checkbox and a different main report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Extends IzvjestajFrame, which calls the initComponents and layoutComponents hooks and supplies
 * dodajUslov, readTab, createButton and the pane factories used here.
 */
public class IzvjestajPrometPoRacunimaCarina extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtBarOd, txtSifranOd, txtSifranOdNatpis;
	private JTextField txtBarDo, txtSifranDo, txtSifranDoNatpis;
	private JTextField txtVrprom, txtVrpromNatpis;
	private JTextField txtRacun;
	private JTextField txtDatumOd, txtDatumDo;
	private JTextField txtPdvDN;
	private JTextField txtUsluga;
	private JTextField txtSerija;
	private JRadioButton radioDpo, radioDatum_u;
	private JRadioButton radioBezRabata, radioSaRabatom, radioNabavne;
	private JRadioButton radioSerija;
	private JRadioButton radioDpor, radioDatumv;

	/**
	 * Values parsed from the screen by saEkrana and read by unosIspravanDo and printPressed; they
	 * are only current after saEkrana has run.
	 */
	private int godina = 0;
	private int sifras = 0;
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";
	private String vrprom = "";
	private String racun = "";
	private Date datumOd = null, datumDo = null;
	private String usluga = "";
	/**
	 * Row ID of the warehouse, resolved in unosIspravanDo and passed to the item and serial
	 * browsers so they can limit their lists.
	 */
	private int sklaid;
	private String serija = "";
	/**
	 * Last item codes looked up, kept so that leaving a field with an unchanged code skips a
	 * repeated nomen lookup.
	 */
	private String barOdStari = "", barDoStari = "";
	/**
	 * True when the warehouse type field shows "M" or "Q"; it sets the tax flag default to "D".
	 */
	private boolean sklaVrstaM = false;

	public IzvjestajPrometPoRacunimaCarina(Application aApp) {
		super(aApp);
		setTitle("Lista prometa po skladištu i artiklu");
		// Taken before pack so that initComponents, which the superclass runs, and later browse
		// bindings see the company year.
		godina = Procedure.godina_preduzeca;

		pack();
	}

	@Override
	protected void initComponents() {
		// Warehouse code holds at most three digits; each focus change triggers validation and
		// fills the name and type fields.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
		// Both NazivPoKljucuListener instances look up the same SKLA row by SIFRA, one copying
		// NAZIV and the other VRSTA_SKLADISTA, which saEkrana reads as the warehouse type.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		
		txtBarOd = SwingUtil.createSelectAllTextField(90, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Binds the item browser with the current sklaid, which is 0 at this point; unosIspravanDo
		// binds it again once the warehouse is known.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina,
				potvrda);

		// Item number and name are read-only and are filled by the nomen lookup in unosIspravanDo,
		// not by the user.
		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);

		txtBarDo = SwingUtil.createSelectAllTextField(90, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina,
				potvrda);

		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);

		txtSerija = SwingUtil.createSelectAllTextField(200, true);
		txtSerija.setDocument(new StringDocument(30));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// The serial browser is created in every mode, but its field is only laid out when
		// Opcije.serija is set.
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid,
				godina, potvrda, false);

		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom
				.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtRacun = SwingUtil.createSelectAllTextField(60, true);
		txtRacun.setDocument(new StringDocument(10));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

		txtUsluga = SwingUtil.createSelectAllTextField(25, true);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.setDocument(new StringDocument(1));
		// Both branches create the same date and discount buttons; only the serial mode adds
		// radioSerija, and it pads the Nabavne label to keep the rows aligned.
		if (Opcije.serija) {
			radioDpo = SwingUtil.createJRadioButton("Datum "
					+ Nazivi.promjene(false), true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum",
					false);

			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton(
					"Nabavne                      ", false);
			radioSerija = SwingUtil
					.createJRadioButton(
							"Prikaz samo sa serijskim broj"
									+ "em     ",
							false);
		} else {
			radioDpo = SwingUtil.createJRadioButton("Datum "
					+ Nazivi.promjene(false), true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum",
					false);

			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
		}

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// One extra grid row is needed for the serial-number line, so 9 rows with serials and 8
		// without.
		JPanel content = createGridPane(Opcije.serija ? 9 : 8, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 92));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 92));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);

		if (Opcije.serija) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Serijski broj:", 92));
			row.add(txtSerija);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun:", 92));
		row.add(txtRacun);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez(D-N):", 92));
		row.add(txtPdvDN);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Usluge:", 92));
		row.add(txtUsluga);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// The first button's report depends on serial mode; the other three reports are fixed.
		String report = "";
		if (!Opcije.serija) {
			report = "IzvPrometPoArtiklimaC";
		} else {
			report = "IzvPrometPoArtiklimaSerija";
		}
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Promet po računima i artiklima", report)));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Totali sa kol. UL i kol. IZ", "IzvTotaliPoArtiklimaULIZC")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Promet po računima i dok.", "IzvPrometPoRacDokC")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Totali po računima i dok.", "IzvTotaliPoRacDokC")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		{
			// Serial mode uses two rows: date choice on top, then the serial-only box beside the
			// discount choice. Otherwise both groups share one row.
			if (Opcije.serija) {
				JPanel content = createGridPane(2, 1);

				JPanel row = createFlowPane();
				ArrayList<JRadioButton> rBtns = new ArrayList<>();
				rBtns.add(radioDpo);
				rBtns.add(radioDatum_u);
				rBtns.add(radioDpor);
				rBtns.add(radioDatumv);
				row.add(SwingUtil.createRadioGroupPane(rBtns));
				content.add(row);

				ArrayList<JRadioButton> rBtns1 = new ArrayList<>();
				row = createFlowPane();

				rBtns1 = new ArrayList<>();
				rBtns1.add(radioSerija);
				// radioSerija sits alone in a bordered grid rather than a radio group, so it works
				// as an independent on/off option.
				JPanel radioPanel = createGridPane(1, rBtns1.size());
				SwingUtil.addTitledBorder(radioPanel, "");
				radioPanel.add(radioSerija);
				row.add(radioPanel);

				rBtns1 = new ArrayList<>();
				rBtns1.add(radioBezRabata);
				rBtns1.add(radioSaRabatom);
				rBtns1.add(radioNabavne);
				row.add(SwingUtil.createRadioGroupPane(rBtns1));

				content.add(row);
				aContainer.add(content);
			} else {
				JPanel row = createFlowPane();
				ArrayList<JRadioButton> rBtns = new ArrayList<>();
				rBtns.add(radioDpo);
				rBtns.add(radioDatum_u);
				rBtns.add(radioDpor);
				rBtns.add(radioDatumv);
				row.add(SwingUtil.createRadioGroupPane(rBtns));

				rBtns = new ArrayList<>();
				rBtns.add(radioBezRabata);
				rBtns.add(radioSaRabatom);
				rBtns.add(radioNabavne);
				row.add(SwingUtil.createRadioGroupPane(rBtns));
				aContainer.add(row);
			}
		}
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}

	
	
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Runs the full field check with aControl as the stopping point; it also refreshes all
		// fields through saEkrana.
		if (!unosIspravanDo(aControl))
			return;

		// Refuses to continue only when the report is a tariff total and no movement type name was
		// resolved; every other report goes through.
		if (!(aReport.contains("IzvTotalPoPoreskimTarifama") || aReport
				.contains("IzvTotalPoTarifama"))
				|| txtVrpromNatpis.getText().length() != 0) {
			String orderBy = " S.SIFRA,P.RACUN, N.SIFRA,P.DPO ", groupBy = "";
			// Picks the date column the range applies to: radioDpo gives P.DPO, radioDpor gives
			// P.DPOR, radioDatumv gives P.VALUTA, and otherwise the item line's PS.DATUM_U.
			String opcije_datum = radioDpo.isSelected() ? " P.DPO "
					: (radioDpor.isSelected() ? " P.DPOR "
							: (radioDatumv.isSelected() ? " P.VALUTA "
									: " PS.DATUM_U ")),
					opcije_rabat_a = "", opcije_rabat_b = "";
			String kol_a = "", kol_b = "", kol_c = "", opcSerija = "", whereSerija = "";
			
			// KOL_A is the quantity for rows that are not sides I, N or F, and KOL_B for rows that
			// are not U, N or F. Excluded rows give KOL-KOL, so 0. A KOEF of -1 flips the sign, so
			// 5 becomes -5.
			kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
			kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
			kol_c = "PS.KOL";
			
            // These choices control the value columns. Bez rabata leaves the A side without the
            // discount but subtracts IZNOSRAB on the B side; Sa rabatom subtracts it on both
            // sides.
            if (radioBezRabata.isSelected()) {
				opcije_rabat_a = " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
				opcije_rabat_b = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
			}
			if (radioSaRabatom.isSelected()) {
				opcije_rabat_a = " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
				opcije_rabat_b = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
			}
			// Purchase values use PS.IZND, except tariff-total reports, which always take the
			// discounted IZNMALD.
			if (radioNabavne.isSelected()) {
				opcije_rabat_a = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) "
						: " (IF(V.STRANA='I' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
				opcije_rabat_b = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) "
						: " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
			}		
			// Looks the warehouse up again by company and code, because the query needs its row ID
			// and the report header needs its name.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);		
			dodajUslov("SIFRA", this.sifras);			
			CursorTableModel rs = readTab("skla");			
            boolean result = !rs.isEmpty();
			// With no matching row the ID is 0 and the name is blank; the query then finds no rows
			// for P.SKLAID = 0.
			int sklaid = result ? rs.getIntAtCol("ID") : 0;
			
			Map<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV")
							: "");
			// The dates were set by saEkrana during the check above, which already rejected null
			// values.
			paramsMap.put("datum_od", Util.formatDate(datumOd));
			paramsMap.put("datum_do", Util.formatDate(datumDo));
			paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());

			StampaDialog sd = new StampaDialog(this.application.getMainFrame(),
					aReport, aName);

			// Nothing runs if the print dialog is cancelled; its title and printer choices feed
			// the report.
			if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

				// The parameters must be added in the same order as the "?" marks in the query
				// below. Each optional parameter is added only when its SQL fragment is included.
				ArrayList<Object> params = new ArrayList<>();
				
				params.add(sklaid);
				
				if (Opcije.viseGodina)
					params.add(godina);
				
				// A blank movement type field gives null in saEkrana, so both the parameter and
				// the P.VRPROM clause are left out.
				if (this.vrprom != null) {					
					params.add(this.vrprom);					
				}
				
				if (Opcije.serija
						&& this.serija.length() != 0
						&& (aReport.contains("IzvPrometPoArtiklimaSerija")
								|| aReport
										.contains("IzvTotaliPoArtiklimaULIZ") || aName
									.contains("Totali po artiklima sa saldom"))) {					
					params.add(this.serija);
				}
				
				// The item range is used only when an end item is set; for example 100 and 250
				// give N.SIFRA BETWEEN 100 AND 250.
				if (this.sifranDo != 0) {					
					params.add(this.sifranOd);
					params.add(this.sifranDo);
				}
				
				// TextUtil.nullIfEmpty turns a blank invoice field into null, which drops the
				// invoice filter.
				if (this.racun != null) {
					params.add(this.racun);
				}
								
				// The two dates always fill the final BETWEEN pair, whichever date column was
				// chosen.
				params.add(this.datumOd);
				params.add(this.datumDo);				
							
				// The document reports order lines by date, document and line number within each
				// invoice, not by item.
				if (aReport.contains("IzvPrometPoRacDokC")
						|| aReport.contains("IzvTotaliPoRacDokC"))
					orderBy = " S.SIFRA,P.RACUN, P.DPO,P.DOK,PS.RBR ";
				
				// In serial mode, the serial-only box adds a non-blank SERIJA filter, and a typed
				// serial number adds an exact-match placeholder.
				if (Opcije.serija
						&& (aReport.contains("IzvPrometPoArtiklimaSerija")
								|| aReport
										.contains("IzvTotaliPoArtiklimaULIZC") || aName
									.contains("Totali po artiklima sa saldom"))) {					
					if (radioSerija.isSelected())
						opcSerija = " AND PS.SERIJA<>' ' ";
					if (this.serija.length() != 0)
						whereSerija = " AND PS.SERIJA=? ";
				}

				// IF and CONCAT_WS are MySQL functions. The Java boolean is written into the SQL
				// as true or false to choose NABCEN or MALCEN. The usluga text adds N.PROIZVOD =
				// 'U' when it holds "U" and excludes 'U' when it holds "A".
				String sql = "SELECT N.SIFRA SIFRAN, S.SIFRA SIFRAS,"
						+ "CONCAT_WS(' - ',N.KATBROJ, N.NAZIV)NAZIV,"
						+ "N.JM,"
						+ kol_a
						+ " KOL_A,"
						+ kol_b
						+ " KOL_B, IF("
						+ radioNabavne.isSelected()
						+ ",PS.NABCEN,PS.MALCEN)MALCEN,"
						+ opcije_rabat_a
						+ " IZNMALD_A, "
						+ opcije_rabat_b
						+ " IZNMALD_B, P.VRPROM,"
						+ "P.DOK, PS.RBR, P.DPO,P.RACUN,"
						+ kol_c
						+ " KOL_C, PS.ULPDV, PS.IZPDV, V.STRANA, V.KOEF ,PS.SERIJA "
						+ " from promet as P "
						+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
						+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "						
						+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
						+ " where S.OZNAKA='T' AND P.SKLAID = ?  "
						+ ( Opcije.viseGodina ? " AND P.GODINA=? " : "")
						+ ( this.vrprom != null ? " AND P.VRPROM = ? " : "")
						+ opcSerija
						+ whereSerija
						+ (usluga.contains("U") ? " AND N.PROIZVOD = 'U' " : "")
						+ (usluga.contains("A") ? " AND N.PROIZVOD<> 'U' " : "")
						+ (this.sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
						+ (this.racun != null ? "and P.RACUN = ?" : "")
						+ " AND (" + opcije_datum
						+ " BETWEEN ? and ? )"
						+ groupBy + " order by  " + orderBy;
				
                // PokreniReport receives the query, its positional parameters and the header
                // values, and prints or previews according to the dialog choices.
                new PokreniReport(aReport, sql, params, paramsMap,
						this.application, sd.naStampac, sd.stampacOpciono);
			}							
		} else {
			// Reached only for a tariff-total report without a valid movement type; focus goes
			// back to that field.
			JOptionPane.showMessageDialog(this,
					"Unesite  vrstu promjene !", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
		}
	}

	@Override
	public void saEkrana() {
		// Non-numeric or blank text becomes 0, which unosIspravanDo rejects as a missing
		// warehouse.
		this.sifras = NumberUtil.strToIntDef(txtSifras.getText()
				.trim(), 0);	
		this.sklaVrstaM = "M".equals(txtSifrasVrsta.getText())
				|| "Q".equals(txtSifrasVrsta.getText());
		// A blank item code is stored as "0", and the start item number is taken only when a code
		// was typed.
		this.barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd
				.getText().trim() : "0";
		this.sifranOd = txtBarOd.getText().trim().length() > 0 ? NumberUtil
				.strToIntDef(txtSifranOd.getText().trim(), 0) : 0;
		this.barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo
				.getText().trim() : "0";
		// The end number is read as shown on screen; unosIspravanDo may replace it after a new
		// lookup.
		this.sifranDo = NumberUtil.strToIntDef(txtSifranDo
				.getText().trim(), 0);
		this.vrprom = txtVrprom.getText().trim().length() > 0 ? txtVrprom
				.getText().trim() : null;
		this.racun = TextUtil.nullIfEmpty(txtRacun.getText().trim());
		// An empty or unparsable date is expected to give null here, which the date checks report
		// as missing.
		this.datumOd = com.pellevex.util.Util.strToDate(txtDatumOd
				.getText().trim());
		this.datumDo = com.pellevex.util.Util.strToDate(txtDatumDo
				.getText().trim());
		this.usluga = txtUsluga.getText().trim();
		// Outside serial mode the serial number keeps its previous value, which starts empty.
		if (Opcije.serija)
			this.serija = txtSerija.getText().trim().length() != 0 ? txtSerija
					.getText().trim() : "";
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The warehouse field itself is always accepted, so the user can type it before anything
		// else is checked.
		if (aControl == txtSifras)
			return true;

		// Reads the whole screen first, so each check below sees the current text of every field.
		saEkrana();
		
		if (this.sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Looks up the warehouse row by company and code to get its ID and its OZNAKA.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);		
		dodajUslov("SIFRA", this.sifras);		
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		
		// Continues only when the warehouse exists and either ovlascenje is 4 or the warehouse
		// OZNAKA is not "C"; otherwise the else branch reports a bad code.
		if (result
				&& (!result || Procedure.ovlascenje == 4 || !rs
						.getStringAtCol("OZNAKA").equalsIgnoreCase(
								"C"))) {
			// An empty name means the name lookup found nothing for the typed code.
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else {

				// When the check stops at the start item, the date range is preset to the whole
				// company year and the tax flag to the warehouse default. The item browser is then
				// bound again with the resolved sklaid.
				if (aControl == txtBarOd) {
					txtDatumOd.setText("01.01."
							+ Procedure.godina_preduzeca);
					txtDatumDo.setText("31.12."
							+ Procedure.godina_preduzeca);
					txtPdvDN.setText(this.sklaVrstaM ? "D" : "N");
					KeyListeners.poveziBrowseArtikal(txtBarOd, application,
							sklaid, godina, potvrda);
					return true;
				} else if (txtBarOd.getText().length() > 0
						&& !barOd.equalsIgnoreCase(barOdStari)) {
					// The cache is updated before the lookup, so a code that failed is not looked
					// up again until it changes.
					this.barOdStari = this.barOd;					
					// Procedure.nadjiNomenId turns the typed code into a nomen ID, and the row is
					// then read by that ID.
					dodajUslov("ID", Procedure.nadjiNomenId(this.barOd));					
					CursorTableModel rs1 = readTab("nomen");
					boolean result1 = !rs1.isEmpty();

					if (!result1) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Neispravna šifra artikla !");
						SwingUtil.setFocusTo(txtBarOd, true);
						return false;
					}

					this.sifranOd = result1 ? rs1.getIntAtCol("SIFRA")
							: 0;
					txtSifranOd.setText(result1 ? rs1
							.getStringAtCol("SIFRA") : "");
					txtSifranOdNatpis.setText(result1 ? rs1
							.getStringAtCol("NAZIV") : "");
				} else if (txtBarOd.getText().length() == 0) {
					// Clearing the code also clears the cache and the item range start.
					this.barOdStari = "";
					this.sifranOd = 0;
					txtSifranOd.setText("");
					txtSifranOdNatpis.setText("");
				}

				if (aControl == txtBarDo) {
					// Copies the start code into the end field, so a single-item range needs no
					// second entry.
					txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd
							: "");
					KeyListeners.poveziBrowseArtikal(txtBarDo, application,
							sklaid, godina, potvrda);
					return true;
				} else if (txtBarDo.getText().length() > 0
						&& !barDo.equalsIgnoreCase(barDoStari)) {
					// Same cached lookup as for the start item, filling the end item number and
					// name.
					this.barDoStari = this.barDo;					
					dodajUslov("ID", Procedure.nadjiNomenId(this.barDo));					
					CursorTableModel rs1 = readTab("nomen");
					boolean result1 = !rs1.isEmpty();

					if (!result1) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Neispravna šifra artikla !");
						SwingUtil.setFocusTo(txtBarDo, true);
						return false;
					}

					this.sifranDo = result1 ? rs1.getIntAtCol("SIFRA")
							: 0;
					txtSifranDo.setText(result1 ? rs1
							.getStringAtCol("SIFRA") : "");
					txtSifranDoNatpis.setText(result1 ? rs1
							.getStringAtCol("NAZIV") : "");
				} else if (txtBarDo.getText().length() == 0) {
					this.barDoStari = "";
					this.sifranDo = 0;
					txtSifranDo.setText("");
					txtSifranDoNatpis.setText("");
				}

				// A start item without an end item is rejected; a range needs both ends.
				if (this.sifranOd > 0 && this.sifranDo == 0) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite krajnju šifru artikla !");
					SwingUtil.setFocusTo(txtBarDo, true);
					return false;
				}

				// Example: a start of 120 and an end of 100 is rejected. With both at 0 the range
				// is unused.
				if (this.sifranOd > this.sifranDo) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Prva šifra ne moze biti veća od druge !");
					SwingUtil.setFocusTo(txtBarOd, true);
					return false;
				}
				// The chain below stops at the first field reached: a field equal to aControl
				// passes, and any check before it that fails returns false.
				if (Opcije.serija && aControl == txtSerija) {
					KeyListeners.poveziBrowseSerija(txtSerija, application,
							sklaid, godina, potvrda, false);
					return true;
				} else if (aControl == txtVrprom) {
					return true;
				} else if (this.vrprom != null
						&& txtVrpromNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite ispravnu vrstu "
									+ Nazivi.promjene(false) + " !");
					SwingUtil.setFocusTo(txtVrprom, true);
					return false;
				} else if (aControl == txtRacun) {
					return true;
				} else if (aControl == txtDatumOd) {
					return true;
				} else if (this.datumOd == null) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite datum od.");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return false;
				} else if (aControl == txtDatumDo) {
					return true;
				} else if (this.datumDo == null) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite datum do.");
					SwingUtil.setFocusTo(txtDatumDo, true);
					return false;
				} else if (this.datumOd.after(this.datumDo)) {
					SwingUtil
							.prikaziNeispravanUnos(this,
									"Početni datum mora biti manji od krajnjeg datuma.");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return false;
				} else if (aControl == txtPdvDN) {
					return true;
				} else if (aControl == txtUsluga) {
					return true;
				}
			}

		} else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reached when aControl lies beyond all the fields listed, as from a print button, so
		// every check has passed.
		return true;
	}
}
