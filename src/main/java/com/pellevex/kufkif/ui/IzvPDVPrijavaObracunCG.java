/*
 * A report window that takes a warehouse code, a month code and a date range, checks them, turns
 * the codes into row IDs and starts the report chosen by the pressed button. initComponents builds
 * the fields with focus listeners for checking and for name lookup, and the layout methods place
 * them beside two print buttons. saEkrana copies the screen text into the fields that
 * unosIspravanDo and printPressed share. printPressed runs the full check, builds the header
 * parameters and a two-part SQL union with its bind values, and hands them to PokreniReport.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvPDVPrijavaObracunCG extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras, txtSifrasNatpis, txtSifram,
			txtSiframNatpis, txtDatumOd, txtDatumDo;
	/**
	 * A code of 0 means the field was blank or not a number. An ID of 0 means the lookup found no
	 * row.
	 */
	private int sifras = 0, sifram = 0, mesecid = 0, sklaid =0;
	/**
	 * Both stay null until saEkrana parses the date fields, and unosIspravanDo rejects null before
	 * printPressed uses them.
	 */
	private Date datumOd = null, datumDo = null;

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// The name field filled by this listener is what unosIspravanDo reads: a nonzero code
		// beside an empty name is refused.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	public IzvPDVPrijavaObracunCG(Application aApp) {
		super(aApp);
		setTitle("PDV Prijava");
		pack();
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(5, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 105));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 105));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 105));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :", 90));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		// Both buttons reach the same SQL branch in printPressed, so they differ only in the
		// report name passed to PokreniReport.
		content.add(createButton(new IzvStampaPodatakaAction(this, "PDV-Prijava od IV/2018", "Pdv_prijavaCG21")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "PDV-Prijava", "Pdv_prijavaCG")));

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");

		// The button is none of the text fields, so every check in unosIspravanDo runs before
		// printing.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		SystemOut.println("PRINT OK");

		String orderBy = " ";
		String orderBy1 = " ";
		
        // The company condition is added to the month lookup only when Opcije.mesecpred is set.
        // mesecid falls back to 0 when no row matches.
        if (Opcije.mesecpred) {
		   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifram);
		CursorTableModel rs = findCol("mesec", "ID"); 
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // This repeats the warehouse lookup from unosIspravanDo, so sklaid matches the current
        // code even if the fields changed after the last focus check.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

		Map<String, Object> paramsMap = new HashMap<String, Object>(); // Mapa u koju se setuju svi parametri koje zelimo da se printaju
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("pdvbroj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		
		// The same company number is sent again under a second parameter name.
		paramsMap.put("jib_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);

		// Nothing is queried or printed when the dialog is cancelled.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			// The order must match the ? marks in the SQL: company code, then sklaid only if a
			// warehouse was given, then mesecid only if a month was given, then the two dates. The
			// same sequence is added once for the kif_cg half and once for the kuf_cg half. For
			// example, warehouse 5 with no month gives 4 values per half, 8 in total.
			ArrayList<Object> params = new ArrayList<Object>(); // Pripremanje parametara za upit.
			
			
			params.add(Procedure.sifra_preduzeca);
			if (sifras != 0) {
				params.add(new Integer(sklaid));
			}
			if (sifram != 0) {
				params.add(new Integer(mesecid));
			}
			// datumOd and datumDo are not null here, because unosIspravanDo returned true.
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			
			params.add(Procedure.sifra_preduzeca);
			if (sifras != 0) {
				params.add(new Integer(sklaid));
			}
			if (sifram != 0) {
				params.add(new Integer(mesecid));
			}
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

			// Both button report names pass this test. Any other name builds no query and prints
			// nothing.
			if (aReport.equalsIgnoreCase("Pdv_prijavaCG") || aReport.equalsIgnoreCase("Pdv_prijavaCG21")) {
				orderBy = "KI.SIFRAP ";
				orderBy1 = "KU.SIFRAP ";
				// The first SELECT sums kif_cg amounts. PDV_19 and PDV_7 count only for partners
				// whose ENTITET is 'MNE', and PDV_INO only for 'INO'; the X-X branches give zero
				// otherwise. Its KOLONA columns are zero. The second SELECT zeroes those first
				// seven columns and fills KOLONA16–19 from kuf_cg instead. UNION takes its column
				// names from the first SELECT and merges identical rows. Each half is filtered to
				// one company code and grouped by it, so it gives at most one row.
				String sql = new StringBuilder(
						"select  SUM(KI.OSLOBODJENE_PDV)OSLOBODJENE_PDV, SUM(KI.IZVOZ)IZVOZ, SUM(KI.OBVEZNICI_PDV)OBVEZNICI_PDV, SUM(KI.KRAJNJA_POTROS)KRAJNJA_POTROS, SUM((SELECT IF(K.ENTITET='MNE', KI.PDV_19,KI.PDV_19-KI.PDV_19)))PDV_19, SUM((SELECT IF(K.ENTITET='MNE', KI.PDV_7,KI.PDV_7-KI.PDV_7)))PDV_7, SUM((SELECT IF(K.ENTITET='INO', KI.PDV_7+KI.PDV_19+KI.PDV_0,KI.PDV_7-KI.PDV_7)))PDV_INO, SUM(KI.IZVOZ-KI.IZVOZ)KOLONA16, SUM(KI.IZVOZ-KI.IZVOZ)KOLONA18, SUM(KI.IZVOZ-KI.IZVOZ)KOLONA19,  SUM(KI.IZVOZ-KI.IZVOZ)KOLONA17  from kif_cg as KI ")
						.append(" LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID")
						.append(" LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID")
						.append(" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID")
						.append(" where KI.SIFRAP = ? ").append((sifras != 0 ? " and S.ID = ? " : ""))
						.append((sifram != 0 ? " and KI.MESECID = ? " : ""))
						.append(" AND KI.DATUM_KNJIZENJA between ? and ? ")
						.append(" group by  ").append(orderBy)
						.append(" UNION ")
						.append(" select SUM(KU.VRED_OPOREZIVE-KU.VRED_OPOREZIVE)OSLOBODJENE_PDV,")
						.append(" SUM(KU.VRED_OPOREZIVE-KU.VRED_OPOREZIVE)IZVOZ,")
						.append(" SUM(KU.VRED_OPOREZIVE-KU.VRED_OPOREZIVE)OBVEZNICI_PDV,")
						.append(" SUM(KU.VRED_OPOREZIVE-KU.VRED_OPOREZIVE)KRAJNJA_POTROS,")
						.append(" SUM(KU.VRED_OPOREZIVE-KU.VRED_OPOREZIVE)PDV_19,")
						.append(" SUM(KU.VRED_OPOREZIVE-KU.VRED_OPOREZIVE)PDV_7,")
						.append(" SUM(KU.VRED_OPOREZIVE-KU.VRED_OPOREZIVE)PDV_INO,")
						.append(" SUM((SELECT IF(K.ENTITET='MNE',KU.DOMACE_7+KU.DOMACE_19,KU.DOMACE_7-KU.DOMACE_7)))KOLONA16,")
						.append(" SUM(KU.USLUGE_INO_7+KU.USLUGE_INO_19)KOLONA18,")
						.append(" SUM(KU.PAUSAL_5)KOLONA19, ")
						.append(" SUM((SELECT IF(KU.VRSTA='KI', KU.DOMACE_7+KU.DOMACE_19,KU.DOMACE_19-KU.DOMACE_19)))KOLONA17 ")
						.append(" from kuf_cg as KU ")
						.append(" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID")
                        .append(" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID")
						.append(" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID")
						.append(" where KU.SIFRAP = ? ").append((sifras != 0 ? " and S.ID = ? " : ""))
						.append((sifram != 0 ? " and KU.MESECID = ? " : ""))
						.append(" AND KU.DATUM_KNJIZENJA between ? and ? ")
						.append(" group by  ").append(orderBy1).toString();
				// The report receives the query, its bind values, the header map and the printer
				// choices from the dialog.
				new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono); // Pozivanje metode iz command klase
			}
		}
	}

	public void saEkrana() {
		// A blank or non-numeric entry gives 0, and 0 leaves that filter out of the query.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks follow the form order. Leaving a field checks only the fields above it, and the
		// print button checks them all. Leaving the warehouse field therefore checks nothing.
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();

		// An empty name means the lookup listener found no warehouse for this code.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// sklaid is resolved again on every check past the warehouse field, so it follows the
		// latest code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtSifram) {
			return true;
		}

		if (aControl == txtDatumOd) {
			return true;
		}

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) {
			return true;
		}

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass, because after is strict. This lets a one-day range through.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}
}
