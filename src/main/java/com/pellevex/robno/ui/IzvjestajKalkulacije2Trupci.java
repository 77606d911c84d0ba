/*
 * Builds and prints the calculation reports for one stock document, chosen by warehouse code,
 * change type, document number and optional transfer warehouse. The four input fields are checked
 * step by step by unosIspravanDo, and saEkrana copies them into the int/String fields.
 * printPressed then looks up the document's promet ID and gathers the company, warehouse, partner
 * and option values into a parameter map. It merges up to three result sets into one table model
 * and hands both to PokreniReport. An INDIKATOR column marks the row kind: 1 for document items, 2
 * for direct-calculation summary rows and 4 for added-cost rows.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajKalkulacije2Trupci extends IzvjestajFrame
{
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	/**
	 * Year used as a GODINA filter on promet, but only when Opcije.viseGodina is on; the default
	 * constructor takes the company's current year.
	 */
	private int godina = 0;
	private int sifras = 0;
	private String vrprom = "";
	private int dok = 0;
	private int prs = 0;
	/**
	 * Set by the preset constructor so that the first validation moves focus through the change
	 * type and document fields once, then it is cleared.
	 */
	private boolean poziv = false;
	private boolean kataloski_prikaz = false;
	/**
	 * Column expression spliced into the item query as BAR_KOD; printPressed may replace it with a
	 * catalogue-number fallback, and nothing resets it afterwards for that window.
	 */
	private String barkodKataloski = "N.BAR_KOD";

	public IzvjestajKalkulacije2Trupci(final Application aApp)
	{
		super(aApp);
		setTitle("Kalkulacije");
		godina = Procedure.godina_preduzeca;
		podesiPozadinu();
		pack();
	}

	/**
	 * Opens the frame already filled in for one document; the text fields are used right after
	 * super(aApp), so they must already exist by then.
	 */
	public IzvjestajKalkulacije2Trupci(final Application aApp, final int aSifras, final int aGodina, final String aVrprom, final int aDok, final int aPrs)
	{
		super(aApp);
		setTitle("Kalkulacije 2 trupci");
		godina = aGodina;
		sifras = aSifras;
		vrprom = aVrprom;
		dok = aDok;
		prs = aPrs;
		txtSifras.setText("" + sifras);
		txtSifras.setText("" + sifras);
		txtVrprom.setText(vrprom);
		txtDok.setText("" + dok);
		txtPrs.setText("" + prs);
		// Makes the first unosIspravanDo call walk focus through the prefilled fields before
		// validating.
		poziv = true;
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtVrprom, true);
		SwingUtil.setFocusTo(txtDok, true);
		SwingUtil.setFocusTo(txtPrs, true);
		pack();
	}

	/**
	 * Creates the four input fields and their read-only labels. ProveraUnosaListener(this)
	 * validates on focus, and NazivPoKljucuListener fills a label from a table lookup by key. The
	 * browse key listeners open pickers for warehouses and change types. The label text later
	 * serves as proof that a code exists.
	 */
	@Override
	protected void initComponents()
	{
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(168);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(29);
		// A second lookup on the same key fills the warehouse type next to its name, both taken
		// from the SKLA row found by SIFRA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(198);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		txtDok = SwingUtil.createSelectAllTextField(35, true, 4);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtPrs = SwingUtil.createSelectAllTextField(35, true, 4);
		txtPrs.setDocument(new NumberDocument(3));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(198);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
	}

	/**
	 * Stacks four labelled rows in a one-column grid: warehouse, change type, document number and
	 * transfer warehouse.
	 */
	@Override
	protected void layoutComponentsWest(final Container aContainer)
	{
		JPanel content = createGridPane(4, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 113));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 113));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 113));
		row.add(txtDok);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno skladište:", 113));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);
		// The grid goes into the south of a border pane, so it keeps its preferred height at the
		// bottom of the west area.
		content1.add(content, "South");
		aContainer.add(content1);
	}

	/**
	 * One button per report; each action carries the caption and the report name.
	 */
	@Override
	protected void layoutComponentsEast(final Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Direktna kalkulacija", "DirektnaKalkulacija")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prijemni list", "PrijemniList")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prijemni list + Dir. kalk.", "PrijemniListDirektnaKalkulacija")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Otpremni list", "OtpremniList")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dokumenta", "PregledDokumenta")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsNorth(final Container aContainer)
	{

	}

	@Override
	protected void layoutComponentsSouth(final Container aContainer)
	{

	}

	/**
	 * Runs only when validation up to aControl passes. The search conditions added by dodajUslov
	 * just before each readTab or findCol call decide which row that read returns. Nothing is
	 * printed if the StampaDialog is cancelled.
	 */
	@Override
	public void printPressed(final Component aControl, final String aName, final String aReport)
	{
		if (!unosIspravanDo(aControl))
		{
			return;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// An unknown warehouse code yields ID 0 and an empty place, rather than an error.
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		// Currency label by program version: "S" gives Din, "C" gives EUR, and "H" gives " HRK"
		// for years before 2023 and "EUR" from 2023 on (2022 → " HRK", 2023 → "EUR"); any other
		// version gives KM.
		paramsMap.put("ime_valute", Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");
		// For "Veleprodajna prenosnica" the warehouse and transfer warehouse swap roles in the
		// header, and the change type is fixed to PI.
		if (!aName.equalsIgnoreCase("Veleprodajna prenosnica"))
		{
			paramsMap.put("sifra_skladista", sifras);
			paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
			paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
			paramsMap.put("sifra_prs", prs);
			paramsMap.put("naziv_prenosnog", txtPrsNatpis.getText().trim());
			paramsMap.put("vrsta_promjene", vrprom);
			paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
		}
		else
		{
			paramsMap.put("sifra_skladista", prs);
			paramsMap.put("naziv_skladista", txtPrsNatpis.getText().trim());
			paramsMap.put("mjesto_skladista", "");
			paramsMap.put("sifra_prs", sifras);
			paramsMap.put("naziv_prenosnog", txtSifrasNatpis.getText().trim());
			paramsMap.put("vrsta_promjene", "PI");
			paramsMap.put("naziv_vrste", "PRENOSNICA IZLAZA");
		}
		// Date value for "01.01.0001" handed to the report as the null-date marker.
		paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			int prsid = 0;
			// Transfer warehouse ID stays 0 when no transfer code was entered or the code is not
			// found.
			if (prs != 0)
			{
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", prs);
				rs = findCol("skla", "ID");
				prsid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			}
			// Selects the promet header; in the prenosnica case the transfer warehouse is the
			// SKLAID and the original warehouse the PRSID, matching the swapped header values.
			if (!aName.equalsIgnoreCase("Veleprodajna prenosnica"))
			{
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
			}
			else
			{
				dodajUslov("SKLAID", prsid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PI");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", sklaid);
			}
			// The first matching promet row gives prometid; 0 if the document does not exist, and
			// every later query filters on it.
			rs = readTab("promet");
			int prometid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
			// With the KRUSIK_KASA option the difference, packaging and input VAT amounts for this
			// promet come from razlike, each defaulting to 0 when no row exists.
			if (krusik_kasa)
			{
				dodajUslov("PROMETID", prometid);
				rs = readTab("razlike");
				double razlika = !rs.isEmpty() ? rs.getDoubleAtCol("RAZLIKA") : 0;
				double ambalaza = !rs.isEmpty() ? rs.getDoubleAtCol("AMBALAZA") : 0;
				double pdv_ul = !rs.isEmpty() ? rs.getDoubleAtCol("PDVUL") : 0;
				paramsMap.put("krusik_razlika", razlika);
				paramsMap.put("krusik_ambalaza", ambalaza);
				paramsMap.put("krusik_pdv_ul", pdv_ul);
			}
			// With the TRUPCI option the partner is found in two hops, promet.KOMTID to komt and
			// then komt.MESTO to mesto by SIFRA; each missing row leaves 0 or empty strings.
			boolean opcijaTrupci = Opcija.ukljuceno(Opcija.TRUPCI);
			if (opcijaTrupci)
			{
				dodajUslov("ID", prometid);
				rs = readTab("promet");
				int idKomitenta = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;
				dodajUslov("ID", idKomitenta);
				rs = readTab("komt");
				int sifraKomitenta = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
				int mjesto = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;
				String nazivKomitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				String adresaKomitenta = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
				String jibKomitenta = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
				paramsMap.put("sifra_komitenta", sifraKomitenta);
				paramsMap.put("naziv_komitenta", nazivKomitenta);
				paramsMap.put("adresa_komitenta", adresaKomitenta);
				paramsMap.put("jib_komitenta", jibKomitenta);
				dodajUslov("SIFRA", mjesto);
				rs = readTab("mesto");
				String nazivMjesta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				paramsMap.put("naziv_mjesta_komitenta", nazivMjesta);
			}
			kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
			// Catalogue view shows KATBROJ when it is not a blank and falls back to the bar code
			// otherwise.
			if (kataloski_prikaz) barkodKataloski = "IF(N.KATBROJ<>' ',N.KATBROJ,N.BAR_KOD)";
			boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
			// Shared bind list for all three queries: slot 0 is the INDIKATOR value and slot 1 is
			// prometid.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(1);
			params.add(prometid);
			// Extra customs/foreign-currency columns, with a trailing comma so they slot into the
			// select list.
			String sqlCarinaDevize = opcija_carina_devize ? "P.IZNOSV,P.KURS_C,P.STAT_VRED,P.CARINA,P.CTROSAK1,P.CTROSAK2,P.OSTALIT,P.OSNOVICA,P.PDV_ISKAZ,P.NAPOMENA,P.KURS,P.DATUPL,P.UKUPNO,P.SPEDICIJA,P.IZNOS_UPL," : "";
			boolean opcijaCeneVpMp = Opcija.ukljuceno(Opcija.CENE_MP_VP);
			double opcijaCeneVpMpSkla = Opcija.vrednostInt(Opcija.CENE_MP_VP);
			boolean opcija_cijena_zaokruzenje = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
			double pom_zaokruzenje = opcija_cijena_zaokruzenje ? Opcija.vrednostDouble(Opcija.CENA_ZAOKRUZENJE) : 0;
			paramsMap.put("dodaj_zaokruzenje", pom_zaokruzenje);
			// Item rows of the document, ordered by RBR. CENASAPDV is the purchase price for NI
			// and the retail price otherwise, times 1 + PDV/100, rounded to 2 decimals (MALCEN 10,
			// PDV 17 → 11.70). With CENE_MP_VP a cenovnik PRODCENA for the option's warehouse
			// takes precedence when present.
			String sql = "select N.SIFRA SIFRAN ,(N.NAZIV)NAZ_ARTIKL,N.JM,N.CENA," + barkodKataloski + " BAR_KOD,POR.SIFRA SIFPOR, "
					+" PS.KOL,PS.MALCEN,PS.IZNMALD,P.VRPROM,K.SIFRA SIFRAK, "
					+" (K.NAZIV)NAZ_KOMT,K.ADRESA,K.IDENTBROJ,K.PDVBROJ,PRS.SIFRA PRS, "
					+" P.DOK,PS.RBR,P.DPO,P.DPOR, "
					+" PS.NABCEN,PS.IZND,PS.FAKTCEN,PS.IZNFAKT,PS.AKCIZA, "
					+" PS.IZNRED, PS.IZNRED1,PS.RAZCEN,PS.IZNRAZD,PS.ULPDV, "
					+" PS.ULPDVTROS,PS.IZPDV,PS.PDV,PS.TAKSA,(POR.NAZIV)NAZ_POREZ,P.OPIS, "
					+(opcijaCeneVpMp ? " COALESCE(C.PRODCENA,ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2))CENASAPDV, "
							: "ROUND(if(P.VRPROM='NI',PS.NABCEN,PS.MALCEN)*(1+PS.PDV/100),2)CENASAPDV,")
					+" P.RACUN,S.SIFRA SIFRAS,PS.RABVEL,PS.IZNOSRAB, "+sqlCarinaDevize
					+" (ME.NAZIV)MJESTO,PS.STARA,PS.RABAT,PS.IZNRABAT,P.VALUTA,P.JCIBROJ,P.ODNOS,P.RACUN, P.VALUTA, P.RACUN,"
					+" PS.KOLOBROJ, PS.DUZINA, PS.PRECNIK, PS.BRKOM, PS.DEBLJINA, PS.SIRINA, PS.KVALITET, K.IDENTBROJ,"
					+" (?)INDIKATOR"
					+" FROM promet as P "
					+" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
					+" LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID "
					+" LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID "
					+(opcijaCeneVpMp ? " LEFT OUTER JOIN cenovnik as C on C.SKLAID = "+opcijaCeneVpMpSkla+" and C.NOMENID=PS.NOMENID "
							: "")
					+" LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "
					+" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
					+" LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA "
					+" LEFT OUTER JOIN porez AS POR ON PS.POREZID = POR.ID "
					+" WHERE P.ID = ? "
					+" ORDER BY PS.RBR";
			CursorTableModel ctmKalk = DataCollector.vratiKursorZa(sql, params);
			// These added columns follow INDIKATOR in exactly the order the direct-calculation and
			// cost queries return them, which the row copying below relies on.
			ctmKalk.addColumn("Redni_broj");
			ctmKalk.addColumn("ISIFRA");
			ctmKalk.addColumn("INAZIV");
			ctmKalk.addColumn("IJM");
			ctmKalk.addColumn("IKOLICINA");
			ctmKalk.addColumn("IZAVTROS");
			ctmKalk.addColumn("INABCEN");
			ctmKalk.addColumn("INABIZN");
			ctmKalk.addColumn("IMALCEN");
			ctmKalk.addColumn("IIZNMALD");
			ctmKalk.addColumn("SIFRAT");
			ctmKalk.addColumn("NAZIVT");
			ctmKalk.addColumn("IZNOS");
			ctmKalk.addColumn("IZNOS1");
			// Summary rows get INDIKATOR 2.
			params.set(0, 2);
			if (aReport.equalsIgnoreCase("DirektnaKalkulacija") || aReport.equalsIgnoreCase("PrijemniListDirektnaKalkulacija"))
			{
				SystemOut.println("DIREEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEKTNAAAA");
				// Groups items by article code, adding MALCEN to the grouping when
				// Dodatak.pansion() is true, so one article at two retail prices gives two rows.
				// The @b variable, reset to 0 in the derived table, numbers the rows 1, 2, 3 as
				// Redni_broj.
				sql = "SELECT (?)INDIKATOR, CAST(@b:=@b+1 AS SIGNED INTEGER) as Redni_broj, N.SIFRA AS ISIFRA, N.NAZIV AS INAZIV, N.JM AS IJM, "
						+" ROUND(SUM(PS.KOL), 3) AS IKOLICINA, ROUND(SUM(PS.IZNRED+PS.IZNRED1), 3) AS IZAVTROS, ROUND(PS.FAKTCEN, 3) AS INABCEN, ROUND(SUM(PS.IZNFAKT), 3) AS INABIZN,"
						+" ROUND(PS.MALCEN, 3) AS IMALCEN, ROUND(SUM(PS.IZNMALD), 3) AS IIZNMALD FROM (select @b:=0)b, promet AS P"
						+" LEFT OUTER JOIN promets AS PS ON P.`ID`=PS.`PROMETID` LEFT OUTER JOIN nomen AS N ON PS.`NOMENID`=N.`ID`"
						+" LEFT OUTER JOIN komt as K ON P.KOMTID=K.ID "
						+" LEFT OUTER JOIN skla as S ON P.SKLAID=S.ID"
						+" WHERE P.ID = ? "
						+" GROUP BY N.`SIFRA`"+(Dodatak.pansion() ? ",PS.MALCEN" : "");
				CursorTableModel ctmDirektnaKalkulacija = DataCollector.vratiKursorZa(sql, params);
				// rows of the direct calculation start at the INDIKATOR column, earlier columns stay empty
				int j_do = ctmKalk.findColum("INDIKATOR");
				for (int i = 0; i < ctmDirektnaKalkulacija.getRowCount(); i++)
				{
					Vector<Object> newRow = new Vector<Object>();
					for (int j = 0; j < j_do; j++)
					{
						newRow.addElement(null);
					}
					for (int j = 0; j < ctmDirektnaKalkulacija.getColumnCount(); j++)
					{
						newRow.addElement(ctmDirektnaKalkulacija.getValueAt(i, j));
					}
					ctmKalk.addRow(newRow);
				}
			}
			// Cost rows get INDIKATOR 4; they are added for every report except PrijemniList and
			// OtpremniList.
			params.set(0, 4);
			if (!aReport.equalsIgnoreCase("PrijemniList") && !aReport.equalsIgnoreCase("OtpremniList"))
			{
				sql = "SELECT (?)INDIKATOR, T.SIFRA AS SIFRAT, T.NAZIV AS NAZIVT, ZT.IZNOS, ZT.IZNOS1 FROM zavtros AS ZT"
						+" LEFT OUTER JOIN promet as P on P.ID=ZT.PROMETID LEFT OUTER JOIN trosak as T on ZT.TROSAKID=T.ID"
						+" WHERE ZT.PROMETID=?";
				CursorTableModel ctmTrosak = DataCollector.vratiKursorZa(sql, params);
				// Nulls are padded only up to IIZNMALD, and then INDIKATOR is inserted at its own
				// index. The insert shifts the padding right by one, so the cost columns land
				// after IIZNMALD. For example, with INDIKATOR at k and IIZNMALD at k+10, the row
				// gets k+10 nulls, the insert at k makes it k+11 long, and SIFRAT falls at k+11.
				int j_do = ctmKalk.findColum("IIZNMALD");
				int indexIndikatora = ctmKalk.findColum("INDIKATOR");
				for (int i = 0; i < ctmTrosak.getRowCount(); i++)
				{
					Vector<Object> newRow = new Vector<Object>();
					for (int j = 0; j < j_do; j++)
					{
						newRow.addElement(null);
					}
					for (int j = 0; j < ctmTrosak.getColumnCount(); j++)
					{
						if (j == 0)
						{
							newRow.insertElementAt(ctmTrosak.getValueAt(i, j), indexIndikatora);
						}
						else
						{
							newRow.addElement(ctmTrosak.getValueAt(i, j));
						}
					}
					ctmKalk.addRow(newRow);
				}
			}
			// Runs the report with the merged rows and the printer choice taken from the dialog.
			new PokreniReport(aReport, ctmKalk, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Copies the fields into the working values; empty or non-numeric numbers become 0, which
	 * validation then rejects.
	 */
	@Override
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
	}

	/**
	 * Checks fields in screen order and returns true as soon as every field before aControl has
	 * passed. Validating for txtVrprom checks only the warehouse, while a non-field control such
	 * as a print button runs every check. Warehouse, change type and transfer warehouse count as
	 * valid only once their lookup label has text.
	 */
	@Override
	public boolean unosIspravanDo(final Component aControl)
	{
		if (poziv)
		{
			SwingUtil.setFocusTo(txtVrprom, true);
			SwingUtil.setFocusTo(txtDok, true);
			poziv = false;
		}
		// Nothing precedes the warehouse field, so there is nothing to check yet.
		if (aControl == txtSifras)
		{
			return true;
		}
		saEkrana();
		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (txtSifrasNatpis.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru skladišta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtVrprom)
		{
			return true;
		}
		if (vrprom.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		// The change-type name check runs only when the control being validated is a text field.
		if (txtVrpromNatpis.getText().length() == 0 && aControl instanceof JTextField)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtDok)
		{
			// The transfer warehouse field is focusable only for change types PU and PI, the only
			// ones that require it.
			txtPrs.setFocusable(("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom)));
			return true;
		}
		if (dok == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if (aControl == txtPrs)
		{
			return true;
		}
		// A transfer warehouse is required only for PU and PI; for other change types a filled or
		// empty one passes.
		if ("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom))
		{
			if (prs == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
			if (txtPrsNatpis.getText().length() == 0 && aControl instanceof JTextField)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		}
		return true;
	}
}
