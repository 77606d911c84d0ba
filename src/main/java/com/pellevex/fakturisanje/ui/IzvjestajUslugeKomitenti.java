/*
 * Collects a warehouse code plus optional service and client codes, checks them, and starts one of
 * three reports over the client-service register. initComponents builds three code fields, each
 * paired with a read-only name field filled by a key-to-name listener and given a browse key
 * listener. The layout methods place the fields in rows and add three print actions. printPressed
 * checks input up to the given control, copies the fields into sifras, usluga and sifrak, resolves
 * warehouse and client row IDs via readTab, then builds SQL whose positional parameters match the
 * filters in use.
 */
package com.pellevex.fakturisanje.ui;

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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajUslugeKomitenti extends IzvjestajFrame {

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtUsluga;
	private JTextField txtUslugaNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	/**
	 * Parsed codes, where 0 means the field was empty or not a number; sklaid holds the warehouse
	 * row ID found for sifras, 0 if none.
	 */
	private int sifras = 0;
	private int usluga = 0;
	private int sifrak = 0;
	private int sklaid = 0;

	private static final long serialVersionUID = 1L;

	public IzvjestajUslugeKomitenti(Application app) {
		super(app);
		setTitle(Nazivi.Izvještaji(false) + " registra usluga za komitente");
		pack();
	}

	/**
	 * Prefills all three codes and runs the name lookup for each, so the name fields are filled
	 * without the user leaving a field.
	 */
	public IzvjestajUslugeKomitenti(Application app, int aSifras, int aUsluga, int aSifrak) {
		super(app);
		setTitle(Nazivi.Izvještaji(false) + " registra usluga za komitente");
		sifras = aSifras;
		usluga = aUsluga;
		sifrak = aSifrak;
		txtSifras.setText(aSifras + "");
		txtUsluga.setText(aUsluga + "");
		txtSifrak.setText(aSifrak + "");
		popuniNaziv(txtSifras);
		popuniNaziv(txtUsluga);
		popuniNaziv(txtSifrak);
		pack();
	}

	/**
	 * Calls focusLost directly only on NazivPoKljucuListener instances, so the name lookup runs
	 * while the ProveraUnosaListener on the same field is not triggered.
	 */
	private void popuniNaziv(JTextField txt) {
		for (FocusListener l : txt.getFocusListeners())
			if (l instanceof NazivPoKljucuListener)
				l.focusLost(new FocusEvent(txt, FocusEvent.FOCUS_LOST));
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		// The name field stays empty when the code has no match, and unosIspravanDo relies on that
		// to reject a code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtUsluga = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtUsluga.setDocument(new NumberDocument(3));
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUslugaNatpis = SwingUtil.createReadOnlyTextField(280);
		txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
		txtUsluga.addKeyListener(KeyListeners.browseUsluga(txtUsluga, application));
		
		// Unlike the other two code fields, this one gets no NumberDocument; saEkrana reads its
		// text with a default of 0.
		txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
	}

	@Override
	protected void layoutComponentsEast(Container container) {
		JPanel content = createGridPane(0, 1);
		// The last argument is a report key; printPressed compares its aReport with
		// "PoUslugamaIKomitentima" to choose the grouping.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Po uslugama i komitentima", "PoUslugamaIKomitentima")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Po komitentima i uslugama", "RegistarUnosaUslugaZaKomitenta")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Spisak komitenata", "PoUslugamaIKomitentimaBezUsluge")));
		container.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container container) {

	}

	@Override
	protected void layoutComponentsSouth(Container container) {

	}

	@Override
	protected void layoutComponentsWest(Container container) {
		JPanel content = createGridPane(3, 1), row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 58));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Usluga:", 58));
		row.add(txtUsluga);
		row.add(txtUslugaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 58));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		container.add(content);
	}

	// Preuzimanje parametara sa ekrana
	@Override
	public void saEkrana() {
		// Empty or unparseable text becomes 0, which means "missing" for the warehouse and "no
		// filter" for service and client.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
	}

	// Pokretanje izabranog izvjestaja
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// On failure unosIspravanDo has already shown a message and moved focus, so nothing is
		// printed.
		if (!unosIspravanDo(aControl))
			return;
		saEkrana();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// Conditions are added right before each readTab call; the client lookup below adds SIFRAP
		// only when Opcije.komtpred is set, so clients are limited to the company only under that
		// option.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		// Provera unijete sifre komitenta ako je opcija Komt/Preduzece
		// aktivirana
		StampaDialog sd;
		int komtid=0;
		if (Opcije.komtpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		
		dodajUslov("SIFRA", sifrak);
		CursorTableModel komtrs = readTab("komt");
		// komtid stays 0 when sifrak is 0 or has no row, and either way the client filter is left
		// out of the SQL.
		komtid = !komtrs.isEmpty() ? komtrs.getIntAtCol("ID") : 0;
		sd = new StampaDialog(application.getMainFrame(), aReport, aName, sifrak);
		
		if (sd.execute()) {			
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			String orderBy;
			ArrayList<Object> params = new ArrayList<Object>();
			// The order must match the placeholders: sklaid is always first, then usluga and
			// komtid, each added under the same condition that appends its "?" below.
			params.add(sklaid);
			if (usluga != 0)
				params.add(usluga);
			if (komtid != 0)
				params.add(komtid);
			
			// For "PoUslugamaIKomitentima" rows are grouped by service then client; any other key
			// groups and sorts by client, KU.RBR, then service.
			orderBy = aReport.equalsIgnoreCase("PoUslugamaIKomitentima")?"group by U.SIFRA,K.SIFRA order by U.SIFRA":"group by K.SIFRA,KU.RBR, U.SIFRA order by K.SIFRA,KU.RBR, U.SIFRA";
			// The derived table resets @b to 0 and each row adds 1, so RED numbers rows 1, 2, 3 in
			// the inner order, and the outer ORDER BY RED keeps that order.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RED,T.SIFRA,T.NAZKOMT,T.RBR,T.USLUGA,T.NAZUSLUGE,T.KOL,T.CIJENA FROM (SELECT @b:=0)b, ";			
			sql += "(select K.SIFRA AS 'SIFRA',K.NAZIV AS 'NAZKOMT',KU.RBR as 'RBR',KU.USLUGA AS 'USLUGA',U.NAZIV AS 'NAZUSLUGE',KU.KOL,U.CENA 'CIJENA' "
					+ "from komtusluga as KU LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID " + "LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID "
					+ "LEFT OUTER JOIN usluga AS U ON KU.USLUGA=U.SIFRA  where KU.SKLAID=? ";
			// U.SIFRA equals KU.USLUGA through the join, so this filters register rows by service
			// code.
			sql += (usluga != 0)?" and U.SIFRA=? ":" ";
			sql += (komtid != 0) ? " and KU.KOMTID=? " : " ";
			// 18446744073709551615 is the largest unsigned 64-bit value, so the LIMIT keeps all
			// rows.
			sql += orderBy+" LIMIT 18446744073709551615)T ORDER BY RED";
			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	// Provera ispravnosti unosa
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order and stop at aControl: leaving the warehouse field checks
		// nothing, leaving the service field checks only the warehouse, and leaving the client
		// field also checks the service; any other control checks all three.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		// provjerava se sifra skladista
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// Also sets sklaid as a side effect, which printPressed later looks up again.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if (aControl == txtUsluga)
			return true;
		
		// provjerava se sifra usluge
		if (usluga != 0 && txtUslugaNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra usluge !");
			SwingUtil.setFocusTo(txtUsluga, true);
			return false;
		}
		
		if (aControl == txtSifrak)
			return true;
		
		// provjerava se sifra komitent
		if (sifrak != 0 && txtSifrakNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		return true;
	}

}
