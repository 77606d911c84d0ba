/*
 * Collects a warehouse, shift, date, deposit and closing flag for a till session, checks them
 * field by field, stores them through upis and then chooses the next window from the row that
 * citanje reads back. Lookups attached in initComponents fill the read-only name and type fields
 * beside each code, and unosIspravanDo treats an empty name field as an unknown code. saEkrana
 * copies the screen into the fields that upis, citanje and the opened forms use, so it must run
 * before them. The fiscal-printer button exists only when the FISKALNA_KASA option is on.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Pocetak smene.
 */
public class PrometKasaUlaz extends ServisFrame implements
		ActionListener
{
	private static final long serialVersionUID = -1032483831831651198L;
	private int smjena = 0;
	private java.util.Date datum = null;
	private double depozit = 0;
	private String zakljucenje = "";
	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis;
	private JTextField txtDatum;
	private JTextField txtDepozit;
	private JTextField txtZakljucenje;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private int sifras = 0;
	private String vrsta_skla = "";
	private String naziv_skla = "";

	public PrometKasaUlaz(Application aApp)
	{
		super(aApp);
		setTitle("Prijava za kasu");

		// txtDatum is created in initComponents, so that method must already have run inside
		// super(aApp); the date starts as today.
		txtDatum.setText(Util.formatDate(new java.util.Date()));

		// sifras is always taken from the option value, but the field is pre-filled only when the
		// option is on; otherwise it stays empty, saEkrana turns it back into 0 and validation
		// asks for a warehouse.
		sifras = Opcija.vrednostInt(Opcija.KASA_AUTOMATSKO_SKLADISTE);
		if (Opcija.ukljuceno(Opcija.KASA_AUTOMATSKO_SKLADISTE))
		{
			txtSifras.setText(String.valueOf(sifras));
		}

		pack();
	}

	protected void initComponents()
	{
		txtSifras = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		// Two lookups share the key SKLA/SIFRA: one fills the name field, the other the type field
		// that saEkrana copies into vrsta_skla; unosIspravanDo accepts the code only when the name
		// field is non-empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtSmjena = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSmjena.setDocument(new NumberDocument(1));
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));
		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(281);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena,
				txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));

		txtDatum = SwingUtil.createSelectAllTextField(70, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// With ovlascenje 3 the date cannot be focused, so it keeps the date set in the
		// constructor.
		if (Procedure.ovlascenje == 3)
		{
			txtDatum.setFocusable(false);
		}

		txtDepozit = SwingUtil.createSelectAllTextField(70, true, 4);
		txtDepozit.setDocument(new NumberDocument(12, 2));
		txtDepozit.addFocusListener(new ProveraUnosaListener(this));
		txtDepozit.addFocusListener(new SviPodaciZaSifruListener(this));

		txtZakljucenje = SwingUtil.createSelectAllTextField(25, true);
		txtZakljucenje.setDocument(new SelectOneDocument(new String[]
		{ "DA" },
				true));
		txtZakljucenje.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsEast(Container aContainer)
	{
	}

	protected void layoutComponentsNorth(Container aContainer)
	{
		JPanel content = createGridPane(5, 1);

		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 68));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Smjena:", 68));
		row.add(txtSmjena);
		row.add(txtSmjenaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 68));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Depozit:", 68));
		row.add(txtDepozit);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zaključenje:", 68));
		row.add(txtZakljucenje);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel content = createFlowPane();

		JButton nastavi = new JButton("Nastavi", ImageCache.getIcon("osnova/1_ok.gif"));
		nastavi.setBackground(bojaDugmeta);
		nastavi.setFont(fontRadioButtona);
		nastavi.addActionListener(this);
		content.add(nastavi);

		boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		if (opcKasaFiskal)
		{
			JButton fiskal = new JButton("Fiskalni štampač", ImageCache.getIcon("osnova/stampac2.gif"));
			fiskal.setBackground(bojaDugmeta);
			fiskal.addActionListener(this);
			fiskal.setFont(fontRadioButtona);
			// Nastavi keeps its label as its action command, so only this button matches "stampa"
			// in actionPerformed.
			fiskal.setActionCommand("stampa");
			content.add(fiskal);
		}

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer)
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		// Validating up to the last field runs the warehouse, shift and date checks in
		// unosIspravanDo.
		if (!unosIspravanDo(txtZakljucenje))
		{
			return;
		}

		// Order matters: saEkrana captures the screen, upis stores it, and citanje reloads the
		// stored row so that zakljucenje below holds the ZAK value read back; when no row is found
		// it becomes "" and the sales window opens.
		saEkrana();
		upis();
		citanje();

		// The row is written before the fiscal window opens; Opcije.verzija "S" picks
		// ServisFiskalnaKasaSrb, any other value ServisFiskalnaKasa.
		if (e.getActionCommand().equalsIgnoreCase("stampa"))
		{
			if(Opcije.verzija.equalsIgnoreCase("S"))
			{
				ServisFiskalnaKasaSrb form = new ServisFiskalnaKasaSrb(
					application);
				application.showFrame(form);
			}
			else
			{
				ServisFiskalnaKasa form = new ServisFiskalnaKasa(
					application);
				application.showFrame(form);
			}
			return;
		}
		else if (zakljucenje.equalsIgnoreCase("DA") &&
				(Procedure.ovlascenje == 2 || Procedure.ovlascenje == 3))
		{
			// A closed shift stops users with ovlascenje 2 or 3 and returns them to the shift
			// field; other users reach the report in the next branch.
			SwingUtil.prikaziNeispravanUnos(this,
					"Smjena je zaključena.");
			SwingUtil.setFocusTo(txtSmjena, true);
		}
		else if (zakljucenje.equalsIgnoreCase("DA"))
		{
			IzvjestajKasaPos form = new IzvjestajKasaPos(
				application);
			application.showFrame(form);
		}
		else
		{
			// Passes the values captured by saEkrana, including the warehouse name and type taken
			// from the lookup fields.
			PrometKasa form = new PrometKasa(application, sifras, naziv_skla, vrsta_skla, smjena, datum);
			application.showFrame(form);
		}
	}

	public void saEkrana()
	{
		// Empty or non-numeric codes and deposit become 0, which unosIspravanDo rejects for the
		// codes.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta_skla = txtSifrasVrsta.getText().trim(); 
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		depozit = NumberUtil.strToDoubleDef(txtDepozit.getText().trim(), 0);
		zakljucenje = txtZakljucenje.getText().trim();
		naziv_skla = txtSifrasNatpis.getText().trim();
	}

	public void naEkran()
	{
		// The deposit text changes only when a row was found; the closing flag is cleared when
		// none was.
		if (slogPronadjen)
		{
			txtDepozit.setText(slogPronadjen ? "" + depozit : "");
		}
		txtZakljucenje.setText(slogPronadjen ? zakljucenje : "");
		txtDepozit.selectAll();
	}

	public boolean unosIspravanDo(Component aControl)
	{
		// Checks run in screen order and stop once they reach aControl, so a field is judged only
		// by the fields before it: for txtSmjena the warehouse is checked and the method returns
		// before the shift checks.
		if (aControl == txtSifras)
		{
			return true;
		}
		saEkrana();
		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		else if (txtSifrasNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;

		}

		if (aControl == txtSmjena)
		{
			return true;
		}
		if (smjena == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru smjene!");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		else if (txtSmjenaNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru smjene!");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;

		}

		// Leaving the date field rewrites it with today's date and accepts it; the null check
		// applies only when a later field is validated.
		if (aControl == txtDatum)
		{
			txtDatum.setText(Util.formatDate(new java.util.Date()));
			return true;
		}
		else if (datum == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtDepozit)
		{
			return true;
		}

		return true;
	}

	public boolean citanje()
	{
		saEkrana();
		// Reads the row for company, shift and date; when found, DEPOZIT and ZAK replace the
		// values saEkrana just read, otherwise they become 0 and "".
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SMJENA", smjena);
		dodajUslov("DATUM", datum);
		CursorTableModel rs = readTab("zak");
		slogPronadjen = !rs.isEmpty();
		depozit = slogPronadjen ? rs.getDoubleAtCol("DEPOZIT") : 0;
		zakljucenje = slogPronadjen ? rs.getStringAtCol("ZAK") : "";
		return slogPronadjen;
	}

	public boolean upis()
	{
		// Uses the same key as citanje, with the date passed through Util.dateToSQLDate, adds
		// DEPOZIT and ZAK, and returns the result of insertTab.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SMJENA", smjena);
		dodajUslov("DATUM", Util.dateToSQLDate(datum));
		dodajUpis("DEPOZIT", depozit);
		dodajUpis("ZAK", zakljucenje);
		boolean result = insertTab("zak");
		return result;
	}

	public boolean brisanje()
	{
		// Always false; this form offers no deletion.
		return false;
	}
}
